// Stand-in for Minecraft's Component and MutableComponent, by SRG names.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.f_131099_;

    private Component(String text) {
        this.text = text;
    }

    public static Component m_237113_(String text) {
        return new Component(text);
    }

    public Component m_6270_(Style style) {
        this.style = style;
        return this;
    }

    public Component m_7220_(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public Component m_130946_(String text) {
        return m_7220_(m_237113_(text));
    }

    public String getString() {
        return text + siblings.stream().map(Component::getString).collect(Collectors.joining());
    }

    // The plain text, each clickable part followed by its command in parentheses.
    @Override
    public String toString() {
        ClickEvent click = style.clickEvent();
        return text + (click == null ? "" : "(" + click.value() + ")")
                + siblings.stream().map(Component::toString).collect(Collectors.joining());
    }
}
