/*
 * Registers the PvP command tree on the server's command dispatcher each time Forge fires its
 * command registration event, which the event-bus annotation routes here.
 */
package net.garlaria.minecolonytax;

import net.garlaria.minecolonytax.commands.PvPCommand;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod("minecolonytax")
@Mod.EventBusSubscriber
public class MineColonyTax {
    @SubscribeEvent
    public static void onRegisterCommands(RegisterCommandsEvent event) {
        PvPCommand.register(event.getDispatcher());
    }
}
