/*
 * Lets one player challenge another to a wagered duel through a chat command, then follows the
 * duel until one of the two dies. The command handler checks both players' balances by reading
 * each player's economy data file. It stores a pending invitation keyed by the inviter's UUID and
 * sends the invited player clickable links that run the accept and decline subcommands. Accepting
 * flags the stored invitation as in a match, and declining removes it. A death listener looks for
 * an in-match invitation involving the dead player, tells the other participant they won and
 * removes the entry; all of these share the static invitation map.
 */
package net.garlaria.minecolonytax.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.garlaria.minecolonytax.CrashLogger;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.commands.arguments.UuidArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The annotation registers the class's static subscriber methods, here onPlayerDeath, with the
 * Forge event bus.
 */
@Mod.EventBusSubscriber
public class PvPCommand {
    private static final Logger LOGGER = LogManager.getLogger(PvPCommand.class);
    /**
     * Keyed by the inviter's UUID, so a new invitation from the same inviter overwrites the
     * earlier one and each inviter holds at most one entry, while one invited player can appear in
     * several.
     */
    private static final Map<UUID, PvPInvitation> pendingInvitations = new HashMap<>();

    /**
     * Builds three forms: pvp followed by a player and an amount, pvp accept followed by a UUID,
     * and pvp decline followed by a UUID. The amount argument has a minimum of 1, so zero or
     * negative wagers are rejected by the parser before execute runs.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("pvp")
                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1))
                                .requires(source -> source.m_6761_(0))
                                .executes(PvPCommand::execute)))
                .then(Commands.m_82127_("accept")
                        .then(Commands.m_82129_("inviter", UuidArgument.m_113850_())
                                .executes(context -> {
                                    // Returns 1 whether or not an invitation was found; the
                                    // outcome is reported only through chat messages.
                                    acceptInvitation(context.getSource(), UuidArgument.m_113853_(context, "inviter"));
                                    return 1;
                                })))
                .then(Commands.m_82127_("decline")
                        .then(Commands.m_82129_("inviter", UuidArgument.m_113850_())
                                .executes(context -> {
                                    declineInvitation(context.getSource(), UuidArgument.m_113853_(context, "inviter"));
                                    return 1;
                                }))));
    }

    /**
     * Returns 1 once the invitation is stored and sent, and 0 when either balance is too low. Any
     * exception thrown while resolving the players, reading balances or sending messages is logged
     * and reported to the sender as a generic error, also returning 0.
     */
    private static int execute(CommandContext<CommandSourceStack> context) {
        try {
            CommandSourceStack source = context.getSource();
            ServerPlayer inviter = source.m_81375_();
            ServerPlayer invited = EntityArgument.m_91474_(context, "player");
            int amount = IntegerArgumentType.getInteger(context, "amount");

            // Validate balances
            int inviterBalance = getPlayerBalance(inviter);
            // A missing or unreadable file gives a balance of 0, so with the minimum amount of 1
            // that player always fails the check below, for example amount 50 against balance 0.
            int invitedBalance = getPlayerBalance(invited);

            // The inviter is checked first, so when both players are short only the inviter's
            // message is shown.
            if (inviterBalance < amount) {
                source.m_81352_(Component.m_237113_(
                        "You do not have enough money for this PvP match. Required: " + amount + ", Available: "
                                + inviterBalance));
                return 0;
            }

            if (invitedBalance < amount) {
                source.m_81352_(Component.m_237113_(invited.m_7755_().getString() +
                        " does not have enough money for this PvP match. Required: " + amount + ", Available: " +
                        invitedBalance));
                return 0;
            }

            source.m_288197_(() ->
                    Component.m_237113_("PvP invitation sent to " + invited.m_7755_().getString()),
                    false
            );

            // Create and store invitation
            PvPInvitation invitation = new PvPInvitation(inviter, invited, amount);
            // Stored before the buttons are sent, so the accept or decline command can find the
            // entry as soon as the links arrive.
            pendingInvitations.put(inviter.m_20148_(), invitation);

            // Send clickable chat message to invited player
            Component acceptButton = Component.m_237113_("[Accept]")
                    .m_6270_(Style.f_131099_.m_131142_(new ClickEvent(
                            ClickEvent.Action.RUN_COMMAND,
                            "/pvp accept " + inviter.m_20148_().toString()
                    )));

            // Both buttons embed the inviter's UUID string, which the UUID argument parses back
            // into the exact key used in the map.
            Component declineButton = Component.m_237113_("[Decline]")
                    .m_6270_(Style.f_131099_.m_131142_(new ClickEvent(
                            ClickEvent.Action.RUN_COMMAND,
                            "/pvp decline " + inviter.m_20148_().toString()
                    )));

            // The invitation text is followed by the accept button, a single space and then the
            // decline button, all in one message.
            invited.m_213846_(Component.m_237113_(inviter.m_7755_().getString() +
                            " has invited you to a PvP duel for " + amount + " money! ")
                    .m_7220_(acceptButton)
                    .m_130946_(" ")
                    .m_7220_(declineButton));

            return 1;
        } catch (Exception e) {
            CrashLogger.log("Error executing PvP command.", e);
            context.getSource().m_81352_(Component.m_237113_("An unexpected error occurred. Please check logs."));
            return 0;
        }
    }

    /**
     * Reads the balance from world/SDMEconomy/<uuid>.data under the server directory, parsed as an
     * NBT compound. It returns the moneys value of the first currencies entry whose currencyID is
     * basic_money and which has a moneys tag. A missing file, a read failure or no such entry all
     * yield 0. The long is cast to int, so values above Integer.MAX_VALUE wrap: 3,000,000,000
     * becomes -1,294,967,296.
     */
    private static int getPlayerBalance(ServerPlayer player) {
        UUID playerUUID = player.m_20148_();
        File balanceFile = new File(Objects.requireNonNull(player.m_20194_()).m_6237_(),
                "world/SDMEconomy/" + playerUUID + ".data");

        if (!balanceFile.exists()) {
            CrashLogger.log("Balance file not found for player: " + player.m_7755_().getString(),
                    new FileNotFoundException(balanceFile.getAbsolutePath()));
            LOGGER.error("Balance file path: {}", balanceFile.getAbsolutePath());
            return 0;
        }

        LOGGER.info("Reading balance from file for player {}: {}", player.m_7755_().getString(), balanceFile.getAbsolutePath());

        try (FileInputStream fileInputStream = new FileInputStream(balanceFile);
             DataInputStream dataInputStream = new DataInputStream(fileInputStream)) {

            CompoundTag nbtData = NbtIo.m_128928_(dataInputStream);

            // Type 10 is the NBT compound tag id, so the list holds compound entries only; if the
            // key is absent or holds another type, the list is empty and the loop is skipped.
            ListTag currencies = nbtData.m_128437_("currencies", 10);
            for (int i = 0; i < currencies.size(); i++) {
                CompoundTag currencyEntry = currencies.m_128728_(i);
                // An entry with the right ID but no moneys tag is skipped, and the search
                // continues with the following entries.
                if (currencyEntry.m_128441_("currencyID") && currencyEntry.m_128461_("currencyID").equals("basic_money")) {
                    if (currencyEntry.m_128441_("moneys")) {
                        long balance = currencyEntry.m_128454_("moneys");
                        LOGGER.info("Balance for player {} is: {}", player.m_7755_().getString(), balance);
                        return (int) balance;
                    }
                }
            }

            LOGGER.warn("No currencyID 'basic_money' or 'moneys' tag found for player: {}", player.m_7755_().getString());
        } catch (IOException e) {
            CrashLogger.log("Error reading balance file for player: " + player.m_7755_().getString(), e);
            LOGGER.error("Failed to read balance file: {}", balanceFile.getAbsolutePath());
        }

        return 0;
    }

    /**
     * Looks the entry up without removing it, so it stays in the map with its match flag set and
     * the death listener can find it later. Accepting again only repeats the messages and sets the
     * flag again.
     */
    public static void acceptInvitation(CommandSourceStack source, UUID inviterId) {
        PvPInvitation invitation = pendingInvitations.get(inviterId);
        if (invitation == null) {
            source.m_81352_(Component.m_237113_("No invitation found."));
            return;
        }

        ServerPlayer inviter = invitation.inviter;
        ServerPlayer invited = invitation.invited;

        inviter.m_213846_(Component.m_237113_(invited.m_7755_().getString() + " has accepted your PvP invitation!"));
        invited.m_213846_(Component.m_237113_("You have accepted the PvP invitation from " + inviter.m_7755_().getString()));

        // Mark the match as started
        invitation.startMatch();
    }

    /**
     * Lookup and deletion happen in one step, so a second decline for the same inviter reports
     * that no invitation was found.
     */
    public static void declineInvitation(CommandSourceStack source, UUID inviterId) {
        PvPInvitation invitation = pendingInvitations.remove(inviterId);
        if (invitation == null) {
            source.m_81352_(Component.m_237113_("No invitation found."));
            return;
        }

        ServerPlayer inviter = invitation.inviter;
        ServerPlayer invited = invitation.invited;

        inviter.m_213846_(Component.m_237113_(invited.m_7755_().getString() + " has declined your PvP invitation."));
        invited.m_213846_(Component.m_237113_("You have declined the PvP invitation from " + inviter.m_7755_().getString()));
    }

    @SubscribeEvent
    public static void onPlayerDeath(LivingDeathEvent event) {
        // Only player deaths are considered. The scan stops at the first in-match invitation that
        // involves the dead player, in the map's iteration order, which HashMap does not define.
        if (event.getEntity() instanceof ServerPlayer deadPlayer) {
            UUID deadPlayerId = deadPlayer.m_20148_();

            PvPInvitation invitation = null;
            for (PvPInvitation inv : pendingInvitations.values()) {
                if (inv.isInMatch() && (inv.inviter.m_20148_().equals(deadPlayerId) || inv.invited.m_20148_().equals(deadPlayerId))) {
                    invitation = inv;
                    break;
                }
            }

            if (invitation != null) {
                // The winner is the participant who is not the dead player; if the inviter dies,
                // the invited player wins, and the reverse.
                ServerPlayer winner = invitation.inviter.m_20148_().equals(deadPlayerId) ? invitation.invited : invitation.inviter;
                winner.m_213846_(Component.m_237113_("You won the PvP match and earned " + invitation.amount + " money!"));

                // Removing by the inviter's UUID, which is the map key, ends the match so later
                // deaths no longer match it. This happens after the loop has exited, so the map is
                // not changed during iteration.
                pendingInvitations.remove(invitation.inviter.m_20148_());
            }
        }
    }

    /**
     * Holds the two participants and the wager. The inMatch flag stays false until
     * acceptInvitation calls startMatch, and only flagged entries are settled on death.
     */
    private static class PvPInvitation {
        final ServerPlayer inviter;
        final ServerPlayer invited;
        final int amount;
        private boolean inMatch;

        PvPInvitation(ServerPlayer inviter, ServerPlayer invited, int amount) {
            this.inviter = inviter;
            this.invited = invited;
            this.amount = amount;
            this.inMatch = false;
        }

        void startMatch() {
            this.inMatch = true;
        }

        boolean isInMatch() {
            return this.inMatch;
        }
    }
}
