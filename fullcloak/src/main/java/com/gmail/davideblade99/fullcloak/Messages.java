/*
 * Loads the player-facing strings for the configured locale. messages() runs its steps in order:
 * create the messages folder and the locale file, read the file as raw text, check that every
 * required key appears, set an incomplete file aside for the bundled default, parse it as YAML and
 * copy each string into the static map. Failures are never thrown; each step reports to the
 * console and calls plugin.enabled(false), and the remaining steps still run. Other code reads the
 * strings through getMessage, and Main calls messageRemove on disable to take them out of the
 * shared map.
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
import java.util.HashMap;

import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

/**
 * Makes sure messages/messages_<Locale>.yml exists, copying the bundled file if it is absent. If
 * any of the 21 keys is missing, the file is renamed and replaced with the default. The strings
 * are then loaded into the static messageData map.
 */
public class Messages {
    
    /**
     * Static, so the strings outlive this instance and are shared by every caller of getMessage; a
     * key that was never put, or whose YAML value was missing, yields null.
     */
    public static HashMap<String, String> messageData = new HashMap<>();
    
    private Main plugin;
    
    private File file;
    
    private File folder;
    
    /**
     * Fresh for each messages() call and filled only by loadYamls; messageAdd and messageRemove
     * both read from it.
     */
    private FileConfiguration messages;
    
    /**
     * Value of the Locale setting, e.g. "en" gives messages_en.yml as the name of both the bundled
     * resource and the file on disk.
     */
    private String extention;
    
    private String source;
    
    /**
     * Raw text lines of the locale file, rebuilt by process and scanned by find; they are not
     * reread after a broken file is replaced.
     */
    private ArrayList<String> lines;
    
    public Messages(Main pl) {
        plugin = pl;
    }
    
    public void messages() {
        
        extention = plugin.getConfig().getString("Locale");
        
        folder = new File(plugin.getDataFolder(), "messages");
        file = new File(plugin.getDataFolder() + "/messages", "messages_" + extention + ".yml");
        
        folderExists(folder, "messages");
        // The bundled resource is looked up under the same name, so creating the file from scratch
        // needs a matching messages_<Locale>.yml inside the plugin jar.
        fileExists(file, "messages_" + extention + ".yml");
        
        messages = new YamlConfiguration();
        
        // The file is read as plain text before any YAML parsing, so the key check below works
        // even on a file that would not parse.
        process("messages_" + extention + ".yml");
        
        // An incomplete messages file is set aside and replaced with the default one
        if (!find("Hide-Player") || !find("Show-Player") || !find("Seconds-Left-In-Cooldown") || !find("Seconds") || !find("Second") || !find("Finish-Cooldown") || !find("No-Hit-Player-When-Invisible") || !find("No-Move-When-Invisible") || !find("No-Permission") || !find("Disable-With-Command") || !find("Max-Time-Invisible-Reached") || !find("Command-Only-For-Player") || !find("Plugin-Disabled-For-Player") || !find("Plugin-Enabled-For-Player") || !find("Already-Disabled") || !find("Already-Enabled") || !find("Invisible-Player") || !find("Visible-Player") || !find("Player-Not-Online") || !find("Particles-Selected") || !find("Menu-Not-Found")) {
            try {
                // The millisecond suffix gives each set-aside copy its own name, e.g.
                // messages_en.broken.<current millis>.
                File broken = new File(plugin.getDataFolder() + "/messages", "messages_" + extention + ".broken." + System.currentTimeMillis());
                Files.move(file.toPath(), broken.toPath());
                plugin.getServer().getConsoleSender().sendMessage("§cFullCloak: not found all strings in messages_" + extention + "§c. It has been renamed to " + broken.toString());
                // After the move the locale file is gone, so fileExists copies the bundled default
                // into its place; the folder call repeats the earlier one.
                folderExists(folder, "messages");
                fileExists(file, "messages_" + extention + ".yml");
            }
            catch (Exception e) {
                e.printStackTrace();
                plugin.getServer().getConsoleSender().sendMessage("§cFullCloak " + plugin.getDescription().getVersion() + " §ccouldn't rename messages_" + extention + ".yml!");
                plugin.getServer().getConsoleSender().sendMessage("§cFullCloak " + plugin.getDescription().getVersion() + " §cwas disabled.");
                plugin.enabled(false);
            }
        }
        
        // Parses whichever file now sits at the path, the original one or the fresh default.
        loadYamls();
        
        messageAdd();
        
    }
    
    /**
     * On a read or syntax error the plugin is flagged for disabling, but messages() still goes on
     * to messageAdd.
     */
    private void loadYamls() {
        
        try {
            messages.load(file);
        }
        catch (IOException | InvalidConfigurationException e) {
            e.printStackTrace();
            plugin.getServer().getConsoleSender().sendMessage("§cFullCloak: failed to load messages_" + extention + ".yml.");
            plugin.getServer().getConsoleSender().sendMessage("§cFullCloak: report this stack trace to ExampleDev.");
            plugin.getServer().getConsoleSender().sendMessage("§cFullCloak " + plugin.getDescription().getVersion() + " §cwas disabled.");
            plugin.enabled(false);
        }
        
    }
    
    private void folderExists(File file, String name) {
        
        try {
            
            if (!file.exists()) {
                file.mkdirs();
            }
            
        }
        catch (Exception e) {
            
            e.printStackTrace();
            plugin.getServer().getConsoleSender().sendMessage("§cFullCloak " + plugin.getDescription().getVersion() + " §ccouldn't create folder " + name + "§c.");
            plugin.getServer().getConsoleSender().sendMessage("§cFullCloak " + plugin.getDescription().getVersion() + " §cwas disabled.");
            plugin.enabled(false);
        }
        
    }
    
    /**
     * name serves both as the bundled resource to copy from the plugin jar and as the label in the
     * error message; an existing file is left untouched, even if it is incomplete.
     */
    private void fileExists(File file, String name) {
        
        try {
            
            if (!file.exists()) {
                file.getParentFile().mkdirs();
                copy(plugin.getResource(name), file);
            }
            
        }
        catch (Exception e) {
            
            e.printStackTrace();
            plugin.getServer().getConsoleSender().sendMessage("§cFullCloak " + plugin.getDescription().getVersion() + " §ccouldn't create " + name + "§c.");
            plugin.getServer().getConsoleSender().sendMessage("§cFullCloak " + plugin.getDescription().getVersion() + " §cwas disabled.");
            plugin.enabled(false);
        }
        
    }
    
    /**
     * Copies in 2048-byte chunks until read returns 0 or -1. Both streams are closed when the copy
     * finishes or fails.
     */
    private void copy(InputStream input, File file) {
        
        try (input; OutputStream output = new FileOutputStream(file)) {
            
            byte[] buf = new byte[2048];
            int number;
            while ((number = input.read(buf)) > 0) {
                output.write(buf, 0, number);
            }
            
        }
        catch (Exception e) {
            
            e.printStackTrace();
            plugin.getServer().getConsoleSender().sendMessage("§cFullCloak: failed to copy " + input + " from FullCloak.jar.");
            plugin.getServer().getConsoleSender().sendMessage("§cFullCloak: report this stack trace to ExampleDev.");
            plugin.getServer().getConsoleSender().sendMessage("§cFullCloak " + plugin.getDescription().getVersion() + " §cwas disabled.");
            plugin.enabled(false);
        }
        
    }
    
    /**
     * Uses the same 21 keys that messages() checks for; getString returns null for a key the
     * parsed file lacks, and that null is stored as is. A second call overwrites the earlier
     * values.
     */
    private void messageAdd() {
        
        messageData.put("Hide-Player", messages.getString("Hide-Player"));
        messageData.put("Show-Player", messages.getString("Show-Player"));
        messageData.put("Seconds-Left-In-Cooldown", messages.getString("Seconds-Left-In-Cooldown"));
        messageData.put("Seconds", messages.getString("Seconds"));
        messageData.put("Second", messages.getString("Second"));
        messageData.put("Finish-Cooldown", messages.getString("Finish-Cooldown"));
        messageData.put("No-Hit-Player-When-Invisible", messages.getString("No-Hit-Player-When-Invisible"));
        messageData.put("No-Move-When-Invisible", messages.getString("No-Move-When-Invisible"));
        messageData.put("No-Permission", messages.getString("No-Permission"));
        messageData.put("Disable-With-Command", messages.getString("Disable-With-Command"));
        messageData.put("Max-Time-Invisible-Reached", messages.getString("Max-Time-Invisible-Reached"));
        messageData.put("Command-Only-For-Player", messages.getString("Command-Only-For-Player"));
        messageData.put("Plugin-Disabled-For-Player", messages.getString("Plugin-Disabled-For-Player"));
        messageData.put("Plugin-Enabled-For-Player", messages.getString("Plugin-Enabled-For-Player"));
        messageData.put("Already-Disabled", messages.getString("Already-Disabled"));
        messageData.put("Already-Enabled", messages.getString("Already-Enabled"));
        messageData.put("Invisible-Player", messages.getString("Invisible-Player"));
        messageData.put("Visible-Player", messages.getString("Visible-Player"));
        messageData.put("Player-Not-Online", messages.getString("Player-Not-Online"));
        messageData.put("Particles-Selected", messages.getString("Particles-Selected"));
        messageData.put("Menu-Not-Found", messages.getString("Menu-Not-Found"));
        
    }
    
    /**
     * The two-argument remove drops an entry only when its current value equals this instance's
     * configured string, e.g. Hide-Player is removed only if the map still holds the very text
     * messageAdd put there.
     */
    public void messageRemove() {
        
        messageData.remove("Hide-Player", messages.getString("Hide-Player"));
        messageData.remove("Show-Player", messages.getString("Show-Player"));
        messageData.remove("Seconds-Left-In-Cooldown", messages.getString("Seconds-Left-In-Cooldown"));
        messageData.remove("Seconds", messages.getString("Seconds"));
        messageData.remove("Second", messages.getString("Second"));
        messageData.remove("Finish-Cooldown", messages.getString("Finish-Cooldown"));
        messageData.remove("No-Hit-Player-When-Invisible", messages.getString("No-Hit-Player-When-Invisible"));
        messageData.remove("No-Move-When-Invisible", messages.getString("No-Move-When-Invisible"));
        messageData.remove("No-Permission", messages.getString("No-Permission"));
        messageData.remove("Disable-With-Command", messages.getString("Disable-With-Command"));
        messageData.remove("Max-Time-Invisible-Reached", messages.getString("Max-Time-Invisible-Reached"));
        messageData.remove("Command-Only-For-Player", messages.getString("Command-Only-For-Player"));
        messageData.remove("Plugin-Disabled-For-Player", messages.getString("Plugin-Disabled-For-Player"));
        messageData.remove("Plugin-Enabled-For-Player", messages.getString("Plugin-Enabled-For-Player"));
        messageData.remove("Already-Disabled", messages.getString("Already-Disabled"));
        messageData.remove("Already-Enabled", messages.getString("Already-Enabled"));
        messageData.remove("Invisible-Player", messages.getString("Invisible-Player"));
        messageData.remove("Visible-Player", messages.getString("Visible-Player"));
        messageData.remove("Player-Not-Online", messages.getString("Player-Not-Online"));
        messageData.remove("Particles-Selected", messages.getString("Particles-Selected"));
        messageData.remove("Menu-Not-Found", messages.getString("Menu-Not-Found"));
        
    }
    
    /**
     * The message of the given key, as loaded from the messages file.
     */
    public static String getMessage(String key) {
        
        // HashMap.get returns null for an unknown key, including any key outside the 21 loaded
        // ones.
        return messageData.get(key);
    }
    
    /**
     * Starts a new list on each call, so lines never accumulate. source is rebuilt from the same
     * folder and locale as file, and name is used only in the error message. If reading fails the
     * list keeps whatever lines were read before the error, so keys past that point make find
     * return false and the file is treated as incomplete.
     */
    private void process(String name) {
        
        lines = new ArrayList<>();
        source = plugin.getDataFolder() + "/messages/messages_" + extention + ".yml";
        
        try (BufferedReader reader = new BufferedReader(new FileReader(source))) {
            
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
            
        }
        catch (IOException e) {
            
            e.printStackTrace();
            plugin.getServer().getConsoleSender().sendMessage("§cFullCloak " + plugin.getDescription().getVersion() + " §ccouldn't process " + name + "§c.");
            plugin.getServer().getConsoleSender().sendMessage("§cFullCloak " + plugin.getDescription().getVersion() + " §cwas disabled.");
            plugin.enabled(false);
        }
        
    }
    
    // True if an uncommented line starts with the given key (case-insensitive)
    private boolean find(String name) {
        
        name = name.toLowerCase();
        
        for (String line : lines) {
            
            // Tested on the untrimmed line; an indented comment is still skipped below, because
            // after trimming it starts with '#' and not with the key.
            if (line.startsWith("#")) continue;
            
            // Appending ':' keeps keys that are prefixes of others apart: looking for Second does
            // not match the line "Seconds: ...", because "seconds:" does not start with "second:".
            // Indented lines match once trimmed.
            if (line.toLowerCase().trim().startsWith(name + ":")) {
                return true;
            }
            
        }
        
        return false;
    }
    
}
