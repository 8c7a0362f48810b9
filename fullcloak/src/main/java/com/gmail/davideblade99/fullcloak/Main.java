/*
 * Starts the plugin: onEnable registers three listeners, loads settings through Config, starts the
 * update check, loads the message strings and binds the FullCloak command. It then refuses servers
 * whose version string names neither 1.8 nor 1.9. A step that fails, here or inside Messages,
 * calls enabled(false) rather than throwing, and onEnable checks that flag once at the end to
 * switch the plugin off. onDisable takes the loaded message strings out again.
 */
package com.gmail.davideblade99.fullcloak;

import com.gmail.davideblade99.fullcloak.commands.FullCloak;
import com.gmail.davideblade99.fullcloak.events.Events;
import com.gmail.davideblade99.fullcloak.listeners.potions.PotionSplash;

import org.bukkit.Bukkit;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {
    
    private Config config;
    
    private Messages messages;
    
    /**
     * Starts true and only moves to false through enabled(false); it is read just at the end of
     * onEnable, so a failure from any earlier step is honoured.
     */
    private boolean enable = true;
    
    @Override
    public void onEnable() {
        
        PluginManager pm = getServer().getPluginManager();
        pm.registerEvents(new Events(this), this);
        pm.registerEvents(new PotionSplash(this), this);
        pm.registerEvents(new GUI(this), this);
        
        // Config runs before Updater and Messages, which both read settings (Check-update, Locale)
        // from getConfig().
        config = new Config(this);
        config.config();
        
        new Updater(this).checkForUpdate(new Updater.ResponseHandler() {
            public void onUpdateFound(String newVersion) {
                // Runs on the main thread through the scheduler. split cuts the declared version at
                // its first space, so "1.4 beta" prints as "1.4" and "1.4" stays whole.
                Bukkit.getConsoleSender().sendMessage("§8[FullCloak] §bFound a new version: " + newVersion + "§b (Yours: v" + getDescription().getVersion().split(" ")[0] + ")");
                Bukkit.getConsoleSender().sendMessage("§8[FullCloak] §bDownload it on bukkit or on spigot:");
                Bukkit.getConsoleSender().sendMessage("§8[FullCloak] §bdev.bukkit.org/bukkit-plugins/fullcloak");
                Bukkit.getConsoleSender().sendMessage("§8[FullCloak] §bwww.spigotmc.org/resources/fullcloak.16214/");
            }
        });
        
        messages = new Messages(this);
        messages.messages();
        
        this.getCommand("FullCloak").setExecutor(new FullCloak(this));
        
        if (!Bukkit.getVersion().contains("1.8") && !Bukkit.getVersion().contains("1.9")) {
            getServer().getConsoleSender().sendMessage("§cThis version of FullCloak is only compatible with 1.8+ or 1.9+.");
            getServer().getConsoleSender().sendMessage("§cFullCloak " + getDescription().getVersion() + " §cwas disabled.");
            enabled(false);
        }
        
        if (enable) {
            getServer().getConsoleSender().sendMessage("§bFullCloak has been enabled! (Version: " + getDescription().getVersion() + "§b)");
        }
        
        // setEnabled(false) makes Bukkit call onDisable, so messageRemove runs on this path as
        // well.
        if (!enable) {
            this.setEnabled(false);
        }
        
    }
    
    @Override
    public void onDisable() {
        
        messages.messageRemove();
        getServer().getConsoleSender().sendMessage("§bFullCloak has been disabled! (Version: " + getDescription().getVersion() + "§b)");
    }
    
    /**
     * Called by Messages on a load failure; it takes effect only when onEnable reaches its final
     * check.
     */
    public void enabled(boolean enabled) {
        
        this.enable = enabled;
    }
    
}
