package com.gmail.davideblade99.lobbyoptions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LobbyOptionsIT {
    /**
     * The plug-in's reply prefix with its § colour codes; replies are compared with it character
     * for character.
     */
    private static final String PREFIX = "§eLobbyOptions §7§l>> §r";

    /**
     * JUnit gives each test a new empty folder, so the plug-in starts with no config or messages
     * file unless the test writes one.
     */
    @TempDir
    File plugins;

    Server server;
    JavaPlugin plugin;
    Player alice, bob;

    /** Alice may open the menu; Bob is an operator. */
    private void start() throws Exception {
        // The constructor makes this server the one Bukkit answers for, and each load gets its own
        // class loader, so no plug-in state carries over between tests.
        server = new Server(plugins);
        plugin = server.load(new File("target/LobbyOptions.jar"));
        alice = server.join("Alice", false, "lo.command.open");
        bob = server.join("Bob", true);
    }

    /**
     * Opens the menu and clicks one slot, which flips that option and sends one reply. The tests
     * use these slots: 0 chat, 1 jump, 2 ride, 3 hide players, 4 speed, 5 fly and 8 close.
     */
    private void toggle(Player player, int slot) {
        server.command(player, "lo open");
        server.click(player, slot);
    }

    private String last(Player player) {
        return player.messages.get(player.messages.size() - 1);
    }

    /**
     * Lists the files directly in that folder whose names hold .broken., which are the copies the
     * plug-in sets aside.
     */
    private File[] broken(String folder) {
        return new File(plugins, folder).listFiles((dir, name) -> name.contains(".broken."));
    }

    @AfterEach
    void clearSettings() {
        System.clearProperty("mc.version");
    }

    @Test
    void enableSetsUpFilesAndDisableResetsEveryOnlinePlayer() throws Exception {
        start();
        assertTrue(new File(plugins, "LobbyOptions/config.yml").isFile());
        assertTrue(new File(plugins, "LobbyOptions/Messages/messages_en.yml").isFile());
        assertTrue(server.getConsoleSender().messages.contains("§eLobbyOptions has been enabled. (Version: 1.0)"));
        toggle(alice, 4);
        toggle(alice, 3);
        toggle(bob, 5);
        // Stopping disables the plug-in, which must undo Alice's speed and hidden players and
        // Bob's flight.
        server.stop();
        assertFalse(alice.effects.containsKey(PotionEffectType.SPEED));
        assertTrue(alice.canSee(bob));
        assertFalse(bob.getAllowFlight());
        assertTrue(server.getConsoleSender().messages.contains("§eLobbyOptions has been disabled. (Version: 1.0)"));
    }

    @Test
    void otherServerVersionDisablesThePlugin() throws Exception {
        // 1.12.2 lies outside the 1.7 to 1.10 range that the plug-in accepts, so the plug-in must
        // disable itself while enabling.
        System.setProperty("mc.version", "1.12.2");
        start();
        assertFalse(plugin.isEnabled());
        assertTrue(server.getConsoleSender().messages.contains(PREFIX + "§cThis version is only compatible with 1.7, 1.8, 1.9 and 1.10 versions."));
    }

    @Test
    void commandRepliesAndPermissions() throws Exception {
        start();
        server.command(alice, "lo");
        assertEquals("§eHelp: §7/lo help", last(alice));
        server.command(alice, "LobbyOptions help");
        assertEquals("§e/lo open - §7Open options menu.", last(alice));
        server.command(alice, "lo reload");
        assertEquals(PREFIX + "§cYou do not have permission.", last(alice));
        server.command(alice, "lo what");
        assertEquals(PREFIX + "§cUnknow sub-command \"what\". Use /lo help.", last(alice));
        server.command(server.getConsoleSender(), "lo open");
        assertEquals(PREFIX + "§cOnly players can use this command.", server.getConsoleSender().messages.get(server.getConsoleSender().messages.size() - 1));
        Player carol = server.join("Carol", false);
        server.command(carol, "lo open");
        assertEquals(List.of(PREFIX + "§cYou do not have permission."), carol.messages);
        assertNull(carol.getOpenInventory());
    }

    @Test
    void reloadEnablesOnceWithoutDoublingListeners() throws Exception {
        start();
        server.command(bob, "lo reload");
        assertTrue(plugin.isEnabled());
        assertEquals(PREFIX + "§aLobbyOptions has been reloaded.", last(bob));
        toggle(alice, 4);
        // One message after one click shows that the reload left a single click listener; with
        // two, the option would flip twice and speed would end up off.
        assertEquals(1, alice.messages.size());
        assertTrue(alice.effects.containsKey(PotionEffectType.SPEED));
    }

    @Test
    void menuShowsEachOptionByStateAndAClickTogglesIt() throws Exception {
        start();
        server.command(alice, "lo open");
        Inventory menu = alice.getOpenInventory().getTopInventory();
        assertEquals("§eLobby options", menu.getName());
        assertEquals("§cDisable chat", menu.getItem(0).getItemMeta().getDisplayName());
        assertEquals("§aEnable fly", menu.getItem(5).getItemMeta().getDisplayName());
        assertEquals("§cClose", menu.getItem(8).getItemMeta().getDisplayName());
        alice.getInventory().setItem(0, new ItemStack(Material.BARRIER, 1, (short) 0));
        // Slot 9 is past the menu's slots and lands in Alice's own inventory, where the barrier
        // lies; it must neither toggle anything nor close the menu.
        server.click(alice, 9);
        assertTrue(alice.messages.isEmpty());
        assertEquals(menu, alice.getOpenInventory().getTopInventory());
        server.click(alice, 0);
        assertEquals(PREFIX + "§7Chat §cdisabled§7.", last(alice));
        assertNull(alice.getOpenInventory());
        server.command(alice, "lo open");
        assertEquals("§aEnable chat", alice.getOpenInventory().getTopInventory().getItem(0).getItemMeta().getDisplayName());
        server.click(alice, 8);
        assertNull(alice.getOpenInventory());
        assertEquals(1, alice.messages.size());
    }

    @Test
    void chatOffCannotChatNorReceive() throws Exception {
        start();
        toggle(alice, 0);
        // With chat off, Alice's own line is cancelled with a reply and reaches nobody, and Bob's
        // line is delivered to him but not to her.
        server.chat(alice, "hi");
        assertEquals(PREFIX + "§cYou must have the chat enabled to chat.", last(alice));
        assertTrue(bob.messages.isEmpty());
        server.chat(bob, "hello");
        assertEquals(List.of("<Bob> hello"), bob.messages);
        assertFalse(alice.messages.contains("<Bob> hello"));
    }

    @Test
    void jumpSpeedFlyAndHidePlayers() throws Exception {
        start();
        toggle(alice, 1);
        toggle(alice, 4);
        toggle(alice, 5);
        toggle(alice, 3);
        assertEquals(1, alice.effects.get(PotionEffectType.JUMP).getAmplifier());
        assertEquals(1, alice.effects.get(PotionEffectType.SPEED).getAmplifier());
        assertTrue(alice.getAllowFlight());
        assertFalse(alice.canSee(bob));
        assertEquals(PREFIX + "§7Hide players §aenabled§7.", last(alice));
        toggle(alice, 3);
        toggle(alice, 5);
        toggle(alice, 1);
        assertTrue(alice.canSee(bob));
        assertFalse(alice.getAllowFlight());
        assertFalse(alice.effects.containsKey(PotionEffectType.JUMP));
    }

    @Test
    void rideCarriesAPlayerWhenBothHaveItOnAndCancelsTheRidersHits() throws Exception {
        start();
        toggle(alice, 2);
        // Only Alice has ride on, so this right-click must carry nobody; once Bob turns ride on
        // too, the clicked Bob becomes Alice's passenger.
        server.rightClick(alice, bob);
        assertNull(alice.getPassenger());
        toggle(bob, 2);
        server.rightClick(alice, bob);
        assertEquals(bob, alice.getPassenger());
        server.hit(alice, bob);
        server.hit(bob, alice);
        toggle(bob, 2);
        server.hit(bob, alice);
        // This first newLog call returns every line since start. Of the three hits, only the last
        // one, made after Bob turned ride off, may get through, so both hits made while he rode
        // must be cancelled.
        assertEquals(List.of("Alice is hit by Bob"), server.newLog().stream().filter(line -> line.contains(" is hit by ")).toList());
    }

    @Test
    void quitResetsThePlayersOptions() throws Exception {
        start();
        toggle(alice, 4);
        toggle(alice, 0);
        // Quitting must remove her speed. The rejoined Alice is a new Player whose chat works, so
        // her chat-off state was not kept.
        server.quit(alice);
        assertFalse(alice.effects.containsKey(PotionEffectType.SPEED));
        Player again = server.join("Alice", false, "lo.command.open");
        server.chat(again, "back");
        assertEquals(List.of("<Alice> back"), again.messages);
    }

    @Test
    void brokenConfigAndMessagesFileAreSetAsideAndReplaced() throws Exception {
        new File(plugins, "LobbyOptions/Messages").mkdirs();
        // The default config is read from target/classes, so the build must have copied it there.
        String config = Files.readString(new File("target/classes/config.yml").toPath());
        // Size 10 and a messages file holding a single key must each be moved aside once and
        // replaced: Size reads 9 again and the fly reply uses the default text.
        Files.writeString(new File(plugins, "LobbyOptions/config.yml").toPath(), config.replace("Size: 9", "Size: 10"));
        Files.writeString(new File(plugins, "LobbyOptions/Messages/messages_en.yml").toPath(), "Enable: 'on'\n");
        start();
        assertEquals(1, broken("LobbyOptions").length);
        assertEquals(1, broken("LobbyOptions/Messages").length);
        assertEquals(9, plugin.getConfig().getInt("Size"));
        toggle(alice, 5);
        assertEquals(PREFIX + "§7Fly §aenabled§7.", last(alice));
    }

    @Test
    void configWithTwoBrokenMenuEntriesIsSetAsideOnce() throws Exception {
        new File(plugins, "LobbyOptions").mkdirs();
        String config = Files.readString(new File("target/classes/config.yml").toPath());
        // Two bad slot values give only one broken copy, which keeps the bad text; the trailing
        // newline limits the second replace to a value of exactly 1.
        Files.writeString(new File(plugins, "LobbyOptions/config.yml").toPath(), config.replace("Slot: 0", "Slot: zero").replace("Slot: 1\n", "Slot: one\n"));
        start();
        assertEquals(1, broken("LobbyOptions").length);
        assertTrue(Files.readString(broken("LobbyOptions")[0].toPath()).contains("Slot: zero"));
    }
}
