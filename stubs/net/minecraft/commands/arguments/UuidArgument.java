// Stand-in for Minecraft's UuidArgument, by SRG names.
package net.minecraft.commands.arguments;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.UUID;

public class UuidArgument implements ArgumentType<UUID> {
    public static UuidArgument m_113850_() {
        return new UuidArgument();
    }

    @Override
    public UUID parse(String word) {
        // Malformed text throws IllegalArgumentException here, not Minecraft's command syntax
        // error.
        return UUID.fromString(word);
    }

    public static UUID m_113853_(CommandContext<?> context, String name) {
        return context.getArgument(name, UUID.class);
    }
}
