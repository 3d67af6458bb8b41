// Stand-in for Minecraft's server and Forge's event bus: loads the mod and runs console lines.
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import net.garlaria.minecolonytax.MineColonyTax;
import net.garlaria.minecolonytax.commands.PvPCommand;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Map;

public class MinecraftServer {
    public final Map<String, ServerPlayer> players = new HashMap<>();
    private final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();
    private final File directory;

    public MinecraftServer(File directory) {
        this.directory = directory;
        // Calls the mod's handler directly, in place of Forge posting RegisterCommandsEvent on its
        // bus.
        MineColonyTax.onRegisterCommands(new RegisterCommandsEvent(dispatcher));
    }

    public File m_6237_() {
        return directory;
    }

    public void run(String line) {
        String[] parts = line.trim().split(" ", 2);
        ServerPlayer player = players.computeIfAbsent(parts[0], name -> new ServerPlayer(this, name));
        if (parts.length == 1) {
            return;
        }
        try {
            if (parts[1].equals("dies")) {
                // Hands the death straight to PvPCommand, not through Forge's event bus, so no
                // other listener sees it.
                PvPCommand.onPlayerDeath(new LivingDeathEvent(player));
            } else {
                dispatcher.execute(parts[1].replaceFirst("^/", ""), new CommandSourceStack(player));
            }
        } catch (Exception e) {
            player.m_213846_(Component.m_237113_(e.getMessage()));
        }
    }

    public static void main(String[] args) {
        MinecraftServer server = new MinecraftServer(new File(args.length > 0 ? args[0] : "."));
        new BufferedReader(new InputStreamReader(System.in)).lines().forEach(server::run);
    }
}
