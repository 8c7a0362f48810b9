/*
 * Creates the plugin's data files on first run and then loads them. config.yml is copied from the
 * jar if it is absent, and its Locale value then picks a messages_<Locale>.yml inside the messages
 * folder, which is copied the same way and loaded. Existing files are never overwritten. setPlugin
 * must run before setupFiles or copyFile, because both read the static plugin field.
 */
package com.gmail.davideblade99.fullcloak.utils;

import com.gmail.davideblade99.fullcloak.Main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileUtilities {

    public static File messagesFolder;

    public static File messagesFile;

    public static FileConfiguration messagesConfiguration = new YamlConfiguration();

    public static File configFile;

    private static Main plugin;

    public static void setPlugin(Main pl) {
        plugin = pl;
    }

    public static void setupFiles() {
        // Config
        configFile = new File(plugin.getDataFolder(), "config.yml");
        if (!FileUtilities.configFile.exists()) {
            configFile.getParentFile().mkdirs();

            FileUtilities.copyFile(plugin.getResource("config.yml"), configFile, "config.yml");
        }
        // This runs after the copy, so config.yml exists on disk before it is loaded and before
        // Locale is read from it.
        plugin.getConfigClass().config();

        // Messages
        String extention = plugin.getConfig().getString("Locale");

        messagesFolder = new File(plugin.getDataFolder(), "messages");
        // This points into the same folder as messagesFolder; for Locale en the path is
        // messages/messages_en.yml.
        messagesFile = new File(plugin.getDataFolder() + "/messages", "messages_" + extention + ".yml");

        if (!messagesFolder.exists())
            messagesFolder.mkdirs();

        if (!messagesFile.exists())
            copyFile(plugin.getResource("messages_" + extention + ".yml"), messagesFile, "messages_" + extention + ".yml");

        plugin.getMessages().messages(extention);
    }

    public static void copyFile(InputStream input, File file, String fileName) {
        // Both streams are closed on exit, including the input passed in by the caller; data moves
        // in chunks of up to 2048 bytes until read returns -1.
        try (input; OutputStream output = new FileOutputStream(file)) {
            byte[] buf = new byte[2048];
            int number;
            while ((number = input.read(buf)) > 0)
                output.write(buf, 0, number);
        } catch (Exception e) {
            // Any failure, including a null stream when the jar has no such resource, is logged
            // and disables the plugin instead of propagating.
            e.printStackTrace();
            ChatUtilities.sendMessageToConsole("&cFullCloak failed to copy " + fileName + " from FullCloak.jar.");
            ChatUtilities.sendMessageToConsole("&cFullCloak " + plugin.getDescription().getVersion() + " was disabled.");
            plugin.enabled(false);
        }
    }
}
