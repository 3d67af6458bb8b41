// Stand-in for Minecraft's CommandSourceStack, by SRG names: a command sent by a player (m_81375_).
package net.minecraft.commands;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

import java.util.function.Supplier;

public record CommandSourceStack(ServerPlayer m_81375_) {
    // Players here hold permission level 0.
    public boolean m_6761_(int level) {
        return level <= 0;
    }

    public void m_81352_(Component message) {
        m_81375_.m_213846_(message);
    }

    /**
     * broadcastToOps is ignored here; Minecraft also tells operators.
     */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        m_81375_.m_213846_(message.get());
    }
}
