/*
 * Prepares config.yml for the plugin. It copies the bundled default into the data folder when the
 * file is absent, reads the file's raw lines, and checks as text that six keys are present. It
 * then checks that the plugin config reports the expected type for each key. A file that fails
 * either check is moved aside under a timestamped name and the default is copied back, and
 * loadYamls finally loads the file into the plugin config, which the type checks read before that
 * load. Every failure logs to the console and calls instance.enabled(false) instead of throwing.
 */
package com.gmail.davideblade99.fullcloak;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public final class Config
{
    /**
     * Set to config.yml in the data folder at the start of config(); fileExists, the rename
     * branches and loadYamls all use this path.
     */
    private File configFile;
    private FileConfiguration config;
    private Main instance;
    /**
     * The same config.yml path as a string, the file that process reads line by line.
     */
    private String source;
    /**
     * Raw lines of config.yml, filled by process and searched by find; config() gives it a fresh
     * list on each call.
     */
    private ArrayList<String> lines;

    public Config(Main main)
    {
        instance = main;
    }

    /**
     * Every branch ends in loadYamls, including those that cleared the enable flag, so the plugin
     * config is loaded whenever the file can be read.
     */
    public void config()
    {
        configFile =  new File(instance.getDataFolder(), "config.yml");
        try {
            fileExists();
        }
        catch (Exception e) {
            instance.getServer().getConsoleSender()
            .sendMessage("§cFullCloak " + instance.getDescription().getVersion() + " §ccouldn't create config.yml file!");
            instance.getServer().getConsoleSender()
            .sendMessage("§cFullCloak " + instance.getDescription().getVersion() + " §cwas disabled.");
            e.printStackTrace();
            // Only the flag is cleared; config() carries on and still tries to read and load the
            // file.
            instance.enabled(false);
        }
        config = new YamlConfiguration();
        lines = new ArrayList<>();
        source = instance.getDataFolder() + "/config.yml";
        // The lines must be read before the key checks, since find searches only this list.
        process();
        if (find("CooldownTime") && find("CanMoveWhenInvisible") && find("SpeedWhenInvisible") && find("MaxSecondInvisible")
        && find("DefaultParticles") && find("ParticlesWhenPlayerTryToMove")) {
            // The key names are all present, so now each value must have the right type. Bukkit's
            // isDouble accepts only a stored Double, so SpeedWhenInvisible: 0.5 passes while
            // SpeedWhenInvisible: 1 loads as an integer and fails.
            if (instance.getConfig().isInt("CooldownTime") && instance.getConfig().isBoolean("CanMoveWhenInvisible")
            && instance.getConfig().isDouble("SpeedWhenInvisible") && instance.getConfig().isInt("MaxSecondInvisible")
            && instance.getConfig().isString("DefaultParticles") && instance.getConfig().isBoolean("ParticlesWhenPlayerTryToMove")) {
                instance.getServer().getConsoleSender().sendMessage("§bFullCloak: config.yml has been loaded.");
            }
            else {
                try {
                    // The millisecond timestamp gives each set-aside copy its own name, so
                    // repeated failures never overwrite an earlier copy.
                    File file = new File(instance.getDataFolder(), "config.broken." + System.currentTimeMillis());
                    Files.move(configFile.toPath(), file.toPath());
                    instance.getServer().getConsoleSender().sendMessage("§cFullCloak: there are errors in configuration of config.yml. It has been renamed to " + file.toString());
                    instance.getServer().getConsoleSender().sendMessage("§cFullCloak: it was created a new config.yml.");
                    // With config.yml moved away, fileExists copies the bundled default into its
                    // place; lines still hold the old text, and the new copy is not checked again.
                    fileExists();
                }
                catch (Exception e) {
                    e.printStackTrace();
                    instance.getServer().getConsoleSender()
                    .sendMessage("§cFullCloak " + instance.getDescription().getVersion() + " §ccouldn't rename config.yml file!");
                    instance.getServer().getConsoleSender()
                    .sendMessage("§cFullCloak " + instance.getDescription().getVersion() + " §cwas disabled.");
                    instance.enabled(false);
                }
            }
        }
        else {
            try {
                File file = new File(instance.getDataFolder(), "config.broken." + System.currentTimeMillis());
                Files.move(configFile.toPath(), file.toPath());
                instance.getServer().getConsoleSender().sendMessage("§cFullCloak: not found all strings in config.yml. It has been renamed to " + file.toString());
                instance.getServer().getConsoleSender().sendMessage("§cFullCloak: it was created a new config.yml.");
                fileExists();
            }
            catch (Exception e) {
                e.printStackTrace();
                instance.getServer().getConsoleSender()
                .sendMessage("§cFullCloak " + instance.getDescription().getVersion() + " §ccouldn't rename config.yml file!");
                instance.getServer().getConsoleSender()
                .sendMessage("§cFullCloak " + instance.getDescription().getVersion() + " §cwas disabled.");
                instance.enabled(false);
            }
        }
        // Loads configFile into the plugin config that Events reads; a load failure clears the
        // enable flag rather than throwing.
        loadYamls();
    }

    private void loadYamls()
    {
        try {
            instance.getConfig().load(configFile);
        }
        catch (Exception e) {
            e.printStackTrace();
            instance.getServer().getConsoleSender().sendMessage("§cFullCloak failed to load config.yml.");
            instance.getServer().getConsoleSender().sendMessage("§cFullCloak: report this stack trace to PluginDev.");
            instance.getServer().getConsoleSender()
            .sendMessage("§cFullCloak " + instance.getDescription().getVersion() + " §cwas disabled.");
            instance.enabled(false);
        }
    }

    /**
     * Copies the default only when no file exists, so user edits survive a restart; mkdirs creates
     * the data folder on first run.
     */
    private void fileExists() throws Exception
    {
        if (!configFile.exists()) {
            configFile.getParentFile().mkdirs();
            copy(instance.getResource("config.yml"), configFile);
        }
    }

    /**
     * Copies in 2048-byte chunks until read returns 0 or -1. Any exception is logged here and
     * clears the enable flag instead of reaching the caller.
     */
    private void copy(InputStream is, File f)
    {
        try {
            OutputStream out = new FileOutputStream(f);
            byte[] buf = new byte[2048];
            int len;
            while ((len = is.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
            out.close();
            is.close();
        }
        catch (Exception e) {
            e.printStackTrace();
            instance.getServer().getConsoleSender().sendMessage("§cFullCloak failed to copy config.yml from FullCloak.jar.");
            instance.getServer().getConsoleSender().sendMessage("§cFullCloak: report this stack trace to PluginDev.");
            instance.getServer().getConsoleSender()
            .sendMessage("§cFullCloak " + instance.getDescription().getVersion() + " §cwas disabled.");
            instance.enabled(false);
        }
    }

    /**
     * Appends every line of the file to lines. On a read error the list keeps whatever was read,
     * and find then reports the remaining keys as absent.
     */
    private void process()
    {
        try(BufferedReader br = new BufferedReader(new FileReader(source))) {
            String line;
            while ((line = br.readLine()) != null) {
                lines.add(line);
            }
        }
        catch (IOException e) {
            e.printStackTrace();
            instance.getServer().getConsoleSender()
            .sendMessage("§cFullCloak " + instance.getDescription().getVersion() + " §ccouldn't process config.yml file!");
            instance.getServer().getConsoleSender()
            .sendMessage("§cFullCloak " + instance.getDescription().getVersion() + " §cwas disabled.");
            instance.enabled(false);
        }
    }

    // Checks whether a non-comment line of the file declares the given key (case-insensitive)
    private boolean find(String key)
    {
        key = key.toLowerCase();
        for (String line : lines) {
            // Only lines with '#' in the first column are skipped; an indented comment line is
            // trimmed below and can still match.
            if (line.startsWith("#")) {
                continue;
            }
            // Lower-casing and trimming make the match case- and indent-insensitive, so the key
            // CooldownTime matches the line "  cooldowntime: 5". The appended colon keeps a key
            // from matching a longer key that begins with it.
            if (line.toLowerCase().trim().startsWith(key + ":")) {
                return true;
            }
        }
        return false;
    }
}
