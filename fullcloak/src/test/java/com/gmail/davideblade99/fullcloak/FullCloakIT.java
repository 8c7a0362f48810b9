/*
 * Integration tests that build a server around a temporary plugins folder, load the packaged jar,
 * and join players with chosen permissions. The tests then drive sneaks, hits, shots, splashes,
 * moves, clicks, commands and ticks, and check messages, visibility, speeds, world effects and
 * files on disk. start() rewrites lines of the default config before load(). load() builds a new
 * server on whatever folder `plugins` names at that moment, so a test that points `plugins` at a
 * fresh subfolder gets clean defaults on its second start. The mc.version property is cleared
 * after each test so the version test cannot leak into the others.
 */
package com.gmail.davideblade99.fullcloak;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.gmail.davideblade99.fullcloak.nms.Title_v1_19_R1;
import com.gmail.davideblade99.fullcloak.nms.Title_v1_19_R2;
import com.sun.net.httpserver.HttpServer;

import servermods.FilesService;

class FullCloakIT {
    /**
     * JUnit gives each test its own empty folder; some tests reassign this field to a subfolder
     * made inside it when they need a second clean start.
     */
    @TempDir
    File plugins;

    Server server;
    JavaPlugin plugin;
    Player alice, bob;

    /** Starts the plugin with config.yml's default lines replaced by the given "Key: value" lines; Alice may hide, Bob may not. */
    private void start(String... settings) throws Exception {
        // Read from target/classes, so resources must be processed before the tests run, just as
        // load() needs target/FullCloak.jar to be built.
        String config = Files.readString(Path.of("target/classes/config.yml"));
        for (String setting : settings) {
            // The key is the text before the first colon, and multiline mode lets ^ and $ match
            // single lines, so "CooldownTime: 2" replaces only the first line that begins
            // "CooldownTime:", for example the default "CooldownTime: 5". The key goes into the
            // regex unescaped, a setting without a colon makes substring throw, and a key absent
            // from the file leaves the config unchanged.
            config = config.replaceFirst("(?m)^" + setting.substring(0, setting.indexOf(':')) + ":.*$", setting);
        }
        // The folder must exist before writeString, which does not create parents.
        new File(plugins, "FullCloak").mkdirs();
        Files.writeString(new File(plugins, "FullCloak/config.yml").toPath(), config);
        load();
    }

    private void load() throws Exception {
        // Each call makes a new server on the same folder and joins both players again, so the
        // fields always refer to the latest run.
        server = new Server(plugins);
        plugin = server.load(new File("target/FullCloak.jar"));
        alice = server.join("Alice", false, "fullcloak.hide");
        bob = server.join("Bob", false);
    }

    private String last(Player player) {
        // Fails with IndexOutOfBoundsException when the player has had no messages; callers use it
        // only after something was sent.
        return player.messages.get(player.messages.size() - 1);
    }

    private List<String> console() {
        // Snapshot of the console so later messages cannot shift a list already being checked.
        return List.copyOf(server.getConsoleSender().messages);
    }

    /** Waits until the clock is just past the start of the given second (counted in seconds since the epoch). */
    private static void untilSecond(long second) throws InterruptedException {
        // Aims 20 ms past the boundary; for second 1000 the target is 1,000,020 ms. Math.max keeps
        // the sleep at zero when that moment has already passed, since a negative sleep would
        // throw.
        Thread.sleep(Math.max(0, second * 1000 + 20 - System.currentTimeMillis()));
    }

    @AfterEach
    void clearSettings() {
        System.clearProperty("mc.version");
    }

    @Test
    void enableCreatesFilesAndRegistersEverythingThenDisables() throws Exception {
        load();
        assertTrue(new File(plugins, "FullCloak/config.yml").isFile());
        assertTrue(new File(plugins, "FullCloak/messages/messages_en.yml").isFile());
        assertTrue(console().containsAll(List.of("§bFullCloak: config.yml has been loaded.", "§bFullCloak has been enabled! (Version: 4.0 beta§b)")));
        server.command(server.getConsoleSender(), "fullcloak enable");
        assertTrue(console().contains("§cOnly players can use this command."));
        server.stop();
        assertFalse(plugin.isEnabled());
        assertTrue(console().contains("§bFullCloak has been disabled! (Version: 4.0 beta§b)"));
    }

    @Test
    void otherServerVersionDisablesThePlugin() throws Exception {
        // Set before start so the plugin reads it while enabling.
        System.setProperty("mc.version", "1.12.2");
        start();
        assertFalse(plugin.isEnabled());
        assertTrue(console().contains("§cThis version of FullCloak is only compatible with 1.8+ or 1.9+."));
        // Even after the plugin disables itself, a sneak must not hide anyone.
        server.sneak(alice, true);
        assertTrue(bob.canSee(alice));
    }

    @Test
    void brokenConfigIsSetAsideAndReplaced() throws Exception {
        // "five" is not a number, so exactly one config.broken.* copy must appear and the
        // recreated default gives 5.
        start("CooldownTime: five");
        assertEquals(1, new File(plugins, "FullCloak").listFiles((dir, name) -> name.startsWith("config.broken.")).length);
        assertEquals(5, plugin.getConfig().getInt("CooldownTime"));

        // A file holding only Locale lacks the other keys; load() runs without start() so this
        // file is what the plugin reads.
        Files.writeString(new File(plugins, "FullCloak/config.yml").toPath(), "Locale: en\n");
        load();
        assertTrue(console().stream().anyMatch(m -> m.startsWith("§cFullCloak: not found all strings in config.yml.")));
        assertTrue(Files.readString(new File(plugins, "FullCloak/config.yml").toPath()).contains("CooldownTime: 5"));
    }

    @Test
    void messagesFileMissingAKeyIsSetAsideAndReplaced() throws Exception {
        new File(plugins, "FullCloak/messages").mkdirs();
        // The file has only Hide-Player, so it is moved aside and the hide notice comes from the
        // default text, not "hidden".
        Files.writeString(new File(plugins, "FullCloak/messages/messages_en.yml").toPath(), "Hide-Player: 'hidden'\n");
        load();
        assertEquals(1, new File(plugins, "FullCloak/messages").listFiles((dir, name) -> name.startsWith("messages_en.broken.")).length);
        server.sneak(alice, true);
        assertEquals("§bYou are invisible.", last(alice));
    }

    @Test
    void sneakHidesFromThoseWhoCannotSeeAndUnsneakShowsAgain() throws Exception {
        start();
        Player carol = server.join("Carol", false, "fullcloak.see");
        server.sneak(alice, true);
        assertFalse(bob.canSee(alice));
        assertTrue(carol.canSee(alice));
        // Hiding doubles both speeds from 0.2, and unsneaking restores walk speed.
        assertEquals(0.4f, alice.getWalkSpeed());
        assertEquals(0.4f, alice.getFlySpeed());
        assertEquals(List.of(Effect.SMOKE), server.getWorld().effects);
        assertEquals(List.of(Sound.ENDERMAN_TELEPORT), alice.sounds);
        assertEquals("§bYou are invisible.", last(alice));

        server.sneak(alice, false);
        assertTrue(bob.canSee(alice));
        assertEquals(0.2f, alice.getWalkSpeed());
        assertEquals("§bYou are visible.", last(alice));
    }

    @Test
    void hidingNeedsThePermissionAndAnotherPlayerOnline() throws Exception {
        start();
        server.sneak(bob, true);
        assertTrue(alice.canSee(bob));
        // With Bob gone Alice is alone, and a sneak must then send her nothing at all.
        server.quit(bob);
        server.sneak(alice, true);
        assertTrue(alice.messages.isEmpty());
    }

    @Test
    void cooldownTellsTheSecondsLeftThenLetsThePlayerHideAgain() throws Exception {
        // The first hide lands somewhere in the second before `second`. Waiting to just past each
        // boundary makes the remaining count read 2, then 1, and then allows hiding, whatever
        // fraction of a second the first hide took.
        start("CooldownTime: 2");
        server.sneak(alice, true);
        long second = System.currentTimeMillis() / 1000 + 1;
        untilSecond(second);
        // Each unsneak ends the hide attempt, so the next sneak is a new try that meets the
        // cooldown.
        server.sneak(alice, false);
        server.sneak(alice, true);
        assertEquals("§cYou can hide again in 2 seconds.", last(alice));
        assertTrue(bob.canSee(alice));
        server.sneak(alice, false);
        untilSecond(second + 1);
        server.sneak(alice, true);
        assertEquals("§cYou can hide again in 1 second.", last(alice));
        server.sneak(alice, false);
        untilSecond(second + 2);
        server.sneak(alice, true);
        assertFalse(bob.canSee(alice));
        assertEquals("§bYou are invisible.", last(alice));
    }

    @Test
    void afterMaxSecondInvisibleThePlayerIsShownAgain() throws Exception {
        start("MaxSecondInvisible: 3");
        server.sneak(alice, true);
        // Three seconds are 60 ticks at 20 per second, so Alice is still hidden after 59 and shown
        // after the 60th.
        server.advance(59);
        assertFalse(bob.canSee(alice));
        server.advance(1);
        assertTrue(bob.canSee(alice));
        // Index 0 is the hide notice, so the next two messages must be the timeout and the show.
        assertEquals(List.of("§cYou have been invisible for too long.", "§bYou are visible."), alice.messages.subList(1, 3));
    }

    @Test
    void hidingAgainStartsTheMaxSecondInvisibleAnew() throws Exception {
        // A zero cooldown allows an immediate re-hide. The second hide survives 40 more ticks (80
        // in total), so the timer restarted, and after 60 ticks from the re-hide Alice is shown.
        start("MaxSecondInvisible: 3", "CooldownTime: 0");
        server.sneak(alice, true);
        server.advance(40);
        server.sneak(alice, false);
        server.sneak(alice, true);
        server.advance(40);
        assertFalse(bob.canSee(alice));
        server.advance(20);
        assertTrue(bob.canSee(alice));
    }

    @Test
    void invisiblePlayersHitsAndProjectilesAreCancelled() throws Exception {
        start();
        server.hit(alice, bob);
        // While visible a hit sends no message.
        assertTrue(alice.messages.isEmpty());
        server.sneak(alice, true);
        server.hit(alice, bob);
        assertEquals("§cYou cannot hit players while invisible.", last(alice));
        server.shoot(alice, EntityType.SNOWBALL, bob);
        // The hide notice, the hit message and one message for the snowball make three.
        assertEquals(3, alice.messages.size());
        server.shoot(bob, EntityType.ARROW, alice);
        // A shot at a hidden player is not reported to the shooter.
        assertTrue(bob.messages.isEmpty());
    }

    @Test
    void invisiblePlayersSplashPotionIsCancelledOnce() throws Exception {
        start();
        server.sneak(alice, true);
        server.splash(alice, List.of(new PotionEffect(PotionEffectType.getByName("poison"), 100, 0)), List.of(bob));
        server.splash(alice, List.of(new PotionEffect(PotionEffectType.getByName("invisibility"), 100, 0)), List.of(bob));
        // The hide notice plus one message per thrown potion make three, and neither effect
        // reaches Bob.
        assertEquals(3, alice.messages.size());
        assertEquals("§cYou cannot hit players while invisible.", last(alice));
        assertTrue(bob.effects.isEmpty());
        // Splashes thrown at a hidden player by someone else still apply.
        server.splash(bob, List.of(new PotionEffect(PotionEffectType.SPEED, 100, 0)), List.of(alice));
        assertTrue(alice.effects.containsKey(PotionEffectType.SPEED));
    }

    @Test
    void movingWhileInvisibleSendsBackOrShowsParticles() throws Exception {
        start("CanMoveWhenInvisible: false");
        server.sneak(alice, true);
        server.move(alice, 5, 64, 0);
        // Alice starts at X 0, so an X of 0 after moving to 5 means the move was undone.
        assertEquals(0, alice.getLocation().getX());
        assertEquals("§cYou cannot move while invisible.", last(alice));

        // A new subfolder gives a second start with default settings, where moving is allowed.
        plugins = Files.createTempDirectory(plugins.toPath(), "second").toFile();
        start();
        server.sneak(alice, true);
        server.move(alice, 5, 64, 0);
        assertEquals(5, alice.getLocation().getX());
        // One SMOKE effect for the hide and one for the move.
        assertEquals(List.of(Effect.SMOKE, Effect.SMOKE), server.getWorld().effects);
    }

    @Test
    void fullcloakCommand() throws Exception {
        start();
        server.command(alice, "fullcloak enable");
        assertEquals("§cFullCloak is already on for you.", last(alice));
        server.sneak(alice, true);
        // The command name is matched regardless of case.
        server.command(server.getConsoleSender(), "FullCloak Alice");
        server.command(server.getConsoleSender(), "fullcloak Bob");
        server.command(server.getConsoleSender(), "fullcloak Dave");
        assertEquals(List.of("§bAlice is invisible.", "§bBob is visible.", "§cDave is not online."), console().subList(console().size() - 3, console().size()));

        server.command(alice, "fullcloak disable");
        assertTrue(bob.canSee(alice));
        // Index 0 is "already on" and index 1 is the hide notice, so disabling adds these two.
        assertEquals(List.of("§bFullCloak is now off for you.", "§bYou are visible again because you turned FullCloak off."), alice.messages.subList(2, 4));
        server.command(alice, "fullcloak disable");
        assertEquals("§cFullCloak is already off for you.", last(alice));
        server.sneak(alice, false);
        // With FullCloak off for her, a new sneak does not hide Alice.
        server.sneak(alice, true);
        assertTrue(bob.canSee(alice));
        server.command(alice, "fullcloak enable");
        assertEquals("§bFullCloak is now on for you.", last(alice));

        server.command(bob, "fullcloak disable");
        server.command(bob, "fullcloak Alice");
        // Bob lacks the permission for both the disable and the player lookup.
        assertEquals(List.of("§cYou do not have permission.", "§cYou do not have permission."), bob.messages);
        server.command(alice, "fullcloak menu nothing");
        assertEquals("§cThere is no menu with that name.", last(alice));
    }

    @Test
    void particleMenuChoiceIsShownOnHideAndMoveAndClearedOnQuit() throws Exception {
        start();
        server.command(alice, "fullcloak menu particles");
        assertEquals("§8Particles", alice.getOpenInventory().getTopInventory().getName());
        alice.getInventory().setItem(0, new ItemStack(Material.BARRIER, 1, (short) 0));
        // A click on slot 9 sends nothing, while slot 0 picks HEART and closes the open inventory.
        server.click(alice, 9);
        assertTrue(alice.messages.isEmpty());
        server.click(alice, 0);
        assertEquals("§bYou chose the HEART particles.", last(alice));
        assertEquals(null, alice.getOpenInventory());
        server.sneak(alice, true);
        server.move(alice, 1, 64, 0);
        // The chosen HEART replaces SMOKE for both the hide and the move.
        assertEquals(List.of(Effect.HEART, Effect.HEART), server.getWorld().effects);

        // The plugin's classes come from the jar's own class loader, so the static lists are
        // reached by reflection through that loader.
        List<?> heart = (List<?>) plugin.getClass().getClassLoader().loadClass("com.gmail.davideblade99.fullcloak.GUI").getField("heart").get(null);
        List<?> invisible = (List<?>) plugin.getClass().getClassLoader().loadClass("com.gmail.davideblade99.fullcloak.events.Events").getField("invisible").get(null);
        assertTrue(heart.contains(alice));
        server.quit(alice);
        assertFalse(heart.contains(alice));
        assertFalse(invisible.contains(alice));
        assertTrue(bob.canSee(alice));
    }

    @Test
    void updateCheckAnnouncesANewerFileOrTellsWhatWentWrong() throws Exception {
        // Three runs: a newer properly named file, a badly named file, and no files; the list size
        // picks the console line expected for each.
        for (List<String> files : List.<List<String>>of(List.of("FullCloak - 3.0", "FullCloak - 4.1"), List.of("FullCloak 4.1"), List.of())) {
            HttpServer service = FilesService.start(0, files);
            // Port 0 lets the service take a free port, and the updater is pointed at it.
            System.setProperty("fullcloak.updater.url", "http://localhost:" + service.getAddress().getPort() + "/");
            plugins = Files.createTempDirectory(plugins.toPath(), "run").toFile();
            start();
            awaitConsole(files.size() == 2 ? "§8[FullCloak] §bFound a new version: 4.1§b (Yours: v4.0)"
                    : files.size() == 1 ? "§cFile versions should follow the format 'FullCloak - VERSION'"
                    : "§cThe project ID (96796) provided for updating is invalid or curse had a problem.");
            service.stop(0);
            // After each run the URL points at a local port where this test starts no service, so
            // the final start must report that contact failed.
            System.setProperty("fullcloak.updater.url", "http://127.0.0.1:9/");
        }
        start();
        awaitConsole("§cCould not contact BukkitDev to check for updates.");
    }

    private void awaitConsole(String message) throws InterruptedException {
        // Up to 100 rounds of 50 ms and one tick, about five seconds, for the asynchronous check
        // to print.
        for (int tick = 0; tick < 100 && !console().contains(message); tick++) {
            Thread.sleep(50);
            server.advance(1);
        }
        assertTrue(console().contains(message), message);
    }

    @Test
    void titleFadesLastOneSecondAroundTheStay() throws Exception {
        // No plugin is loaded here; the title classes are called directly and must set fade in and
        // fade out to 20 ticks around the stay.
        Player player = new Server(plugins).join("Alice", false);
        new Title_v1_19_R1().sendTitle(player, "Hidden", "sneak to show", 60);
        assertEquals("[20, 60, 20]", java.util.Arrays.toString(player.titleTimes));
        new Title_v1_19_R2().sendTitle(player, "Shown", "", 40);
        assertEquals("[20, 40, 20]", java.util.Arrays.toString(player.titleTimes));
        assertEquals("Shown", player.title[0]);
    }
}
