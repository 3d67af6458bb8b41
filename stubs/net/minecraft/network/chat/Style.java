// Stand-in for Minecraft's Style, by SRG names: only the click event.
package net.minecraft.network.chat;

public record Style(ClickEvent clickEvent) {
    public static final Style f_131099_ = new Style(null);

    public Style m_131142_(ClickEvent clickEvent) {
        return new Style(clickEvent);
    }
}
