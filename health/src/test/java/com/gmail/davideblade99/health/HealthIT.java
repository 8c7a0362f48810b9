/*
 * Integration tests that load the built plugin jar into a server over a fresh plugins folder, then
 * check how it creates, rejects and loads its config and message files. Each test may first seed
 * files in the Health folder, then calls start, then inspects the files on disk, the loaded
 * config, and the message map read by reflection. A rejected file is found by the ".broken." in
 * its name. A count of one means the bad file was moved aside and a new copy was written.
 */
package com.gmail.davideblade99.health;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class HealthIT {
    /**
     * Each test gets its own empty folder, so files written by one test never reach another.
     */
    @TempDir
    File plugins;

    private JavaPlugin start() throws Exception {
        return new Server(plugins).load(new File("target/Health.jar"));
    }

    private static Map<?, ?> messages(JavaPlugin plugin) throws Exception {
        // The class lives in the loaded jar, so it is looked up through the plugin's own class
        // loader. get(null) works because messageData is a static field.
        return (Map<?, ?>) plugin.getClass().getClassLoader().loadClass("com.gmail.davideblade99.health.messages.Messages").getField("messageData").get(null);
    }

    private File[] broken(String folder) {
        return new File(plugins, folder).listFiles((dir, name) -> name.contains(".broken."));
    }

    @Test
    void firstRunCreatesAndLoadsConfigAndMessages() throws Exception {
        JavaPlugin plugin = start();
        assertTrue(plugin.isEnabled());
        assertTrue(new File(plugins, "Health/config.yml").isFile());
        assertTrue(new File(plugins, "Health/messages/messages_en.yml").isFile());
        assertEquals("&cSelect a player.", messages(plugin).get("SelectPlayer"));
        assertTrue(plugin.getServer().getConsoleSender().messages.contains("§aHealth has been enabled! (Version: 1.0§a)"));
    }

    @Test
    void unsupportedLocaleIsSetAsideAndTheNewConfigIsUsed() throws Exception {
        new File(plugins, "Health").mkdirs();
        // The config holds only a locale that the test expects the plugin to reject.
        Files.writeString(new File(plugins, "Health/config.yml").toPath(), "Locale: fr\n");
        JavaPlugin plugin = start();
        assertEquals(1, broken("Health").length);
        assertEquals("en", plugin.getConfig().getString("Locale"));
        assertTrue(plugin.isEnabled());
    }

    @Test
    void messagesFileMissingAKeyIsSetAsideAndReplaced() throws Exception {
        new File(plugins, "Health/messages").mkdirs();
        // The file has SelectPlayer but none of the other keys, so the test expects it replaced
        // and the value back at its default.
        Files.writeString(new File(plugins, "Health/messages/messages_en.yml").toPath(), "SelectPlayer: 'pick one'\n");
        JavaPlugin plugin = start();
        assertEquals(1, broken("Health/messages").length);
        assertEquals("&cSelect a player.", messages(plugin).get("SelectPlayer"));
    }
}
