/*
 * Drives PvPCommand through the stub server by feeding console lines of the form "name command"
 * and checking the chat each player received, in order. Each test builds its own server in a JUnit
 * temporary folder on the first join. That join writes the player's balance as an NBT file under
 * world/SDMEconomy, named by the player's UUID. Messages are compared as text in which each
 * clickable part is followed by its command in parentheses, so a button reads as [Accept](/pvp
 * accept uuid).
 */
package net.garlaria.minecolonytax.commands;

import net.kyori.adventure.nbt.BinaryTagIO;
import net.kyori.adventure.nbt.CompoundBinaryTag;
import net.kyori.adventure.nbt.ListBinaryTag;
import net.minecraft.server.MinecraftServer;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.Assert.assertEquals;

public class PvPCommandTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    private MinecraftServer server;

    private void join(String name, String currency, long moneys) throws IOException {
        if (server == null) {
            server = new MinecraftServer(folder.getRoot());
        }
        // A line holding just the name creates the player without running a command; uuid below
        // looks the player up, so it needs this first.
        server.run(name);
        Path file = folder.getRoot().toPath().resolve("world/SDMEconomy/" + uuid(name) + ".data");
        Files.createDirectories(file.getParent());
        // Each player holds one currency entry, whose balance is the moneys value in the currency
        // named by currencyID.
        CompoundBinaryTag entry = CompoundBinaryTag.builder().putString("currencyID", currency).putLong("moneys", moneys).build();
        BinaryTagIO.writer().write(CompoundBinaryTag.builder().put("currencies", ListBinaryTag.from(List.of(entry))).build(), file);
    }

    private String uuid(String name) {
        return server.players.get(name).m_20148_().toString();
    }

    private List<String> messages(String name) {
        return server.players.get(name).messages;
    }

    private void invite() throws IOException {
        join("Alice", "basic_money", 100);
        join("Bob", "basic_money", 50);
        server.run("Alice pvp Bob 50");
    }

    @Test
    public void invitationReachesInvitedPlayerWithBothButtons() throws IOException {
        invite();
        assertEquals(List.of("PvP invitation sent to Bob"), messages("Alice"));
        assertEquals(List.of("Alice has invited you to a PvP duel for 50 money! [Accept](/pvp accept " + uuid("Alice")
                + ") [Decline](/pvp decline " + uuid("Alice") + ")"), messages("Bob"));
    }

    @Test
    public void shortBalancesAndBadAmountsAreRefused() throws IOException {
        // Alice has 49 against a stake of 50, so both her own invitation and Bob's invitation to
        // her are refused with Available: 49. Carol's balance is in gold, and the test expects
        // Available: 0 for her. An amount of 0 fails the argument's minimum of 1 while the command
        // is parsed, before the command body runs.
        join("Alice", "basic_money", 49);
        join("Bob", "basic_money", 100);
        join("Carol", "gold", 100);
        server.run("Alice pvp Bob 50");
        server.run("Bob pvp Alice 50");
        server.run("Bob pvp Carol 10");
        server.run("Bob pvp Alice 0");
        assertEquals(List.of("You do not have enough money for this PvP match. Required: 50, Available: 49"),
                messages("Alice"));
        assertEquals(List.of("Alice does not have enough money for this PvP match. Required: 50, Available: 49",
                "Carol does not have enough money for this PvP match. Required: 10, Available: 0",
                "Integer must not be less than 1, found 0"), messages("Bob"));
    }

    @Test
    public void unknownPlayerIsReportedAsUnexpectedError() throws IOException {
        join("Alice", "basic_money", 100);
        // Carol never joined, so no player of that name exists, and the test expects the generic
        // error text rather than the stub's own message.
        server.run("Alice pvp Carol 50");
        assertEquals(List.of("An unexpected error occurred. Please check logs."), messages("Alice"));
    }

    @Test
    public void acceptedMatchIsSettledByTheFirstDeathAfterAcceptance() throws IOException {
        invite();
        // This death comes before Bob accepts, and the expected messages show that it settles
        // nothing. The death after acceptance pays Alice 50, and the second accept then finds no
        // invitation.
        server.run("Bob dies");
        server.run("Bob /pvp accept " + uuid("Alice"));
        server.run("Bob dies");
        server.run("Bob /pvp accept " + uuid("Alice"));
        assertEquals(List.of("PvP invitation sent to Bob", "Bob has accepted your PvP invitation!",
                "You won the PvP match and earned 50 money!"), messages("Alice"));
        // Index 0 is the invitation itself, so subList(1, 3) holds the two replies to accept.
        assertEquals(List.of("You have accepted the PvP invitation from Alice", "No invitation found."),
                messages("Bob").subList(1, 3));
    }

    @Test
    public void declineTellsBothPlayersAndDropsTheInvitation() throws IOException {
        invite();
        server.run("Bob /pvp decline " + uuid("Alice"));
        // This second decline checks that the first one removed the invitation.
        server.run("Bob /pvp decline " + uuid("Alice"));
        assertEquals("Bob has declined your PvP invitation.", messages("Alice").get(1));
        assertEquals(List.of("You have declined the PvP invitation from Alice", "No invitation found."),
                messages("Bob").subList(1, 3));
    }
}
