/*
 * Main plugin class. On enable it starts a background update check and refuses to run unless the
 * server version string contains one of the expected markers. It then stores the singleton,
 * creates the settings, loads the YAML file and registers the listeners and the command.
 * Configuration lives in one static YamlConfiguration, read through getConfigString. On disable it
 * closes open menus, passes every online player to nul.int_ and logs a message. reload disables
 * and re-enables the plugin, so both lifecycle methods run again.
 */
package com.gmail.davideblade99.lobbyoptions;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.configuration.InvalidConfigurationException;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public final class LobbyOptions extends JavaPlugin {
    private Config settings;
    /**
     * Static, so the same object is reused across a reload rather than recreated.
     */
    private static final FileConfiguration config = new YamlConfiguration();
    private static LobbyOptions instance;
    
    @Override
    public void onDisable(){
        //close any open plugin menu
        for (Player player : Bukkit.getOnlinePlayers()){
            // Menus are closed before shutdown so no player is left holding a plugin inventory
            // once its listeners stop handling clicks.
            if (player.getOpenInventory().getTopInventory().getHolder() instanceof MenuHolder) player.closeInventory();
        }
        for (Player player : Bukkit.getOnlinePlayers()) nul.int_(player);
        con.true_(nUl.true__2("") + getDescription().getVersion() + MaterialUtil.decode(""));
    }
    
    /**
     * Relies on disablePlugin and enablePlugin calling onDisable and onEnable, so settings and
     * config are rebuilt from scratch.
     */
    public void reload(){
        Bukkit.getPluginManager().disablePlugin(this);
        Bukkit.getPluginManager().enablePlugin(this);
    }
    
    private void loadConfig() throws InvalidConfigurationException{
        String a = settings.getName();
        // The file name is built around the settings name, so settings must already be assigned
        // when this runs.
        File configFile = new File(getDataFolder() + nUl.true__2(""), MaterialUtil.decode("") + a + nUl.true__2(""));
        if(!configFile.exists()) {
            //checks if the config file exists, if not save the resource
            ResourceUtil.copyResource(MaterialUtil.decode("") + a + nUl.true__2(""), configFile);
        }
        try{
            //loads the config file
            config.load(configFile);
        }catch (Exception ex){
            // logs the failure and lets the caller disable the plugin
            con.true_(MaterialUtil.decode("") + a + nUl.true__2(""));
            // Wrapping every load error as InvalidConfigurationException lets onEnable catch one
            // type and disable the plugin.
            throw new InvalidConfigurationException();
        }
    }
    
    private void registerListeners(){
        final PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(new cOn(), this);
        pm.registerEvents(new aUx(), this);
        pm.registerEvents(new InventoryClickListener(), this);
        pm.registerEvents(new COn(), this);
        pm.registerEvents(new cON(), this);
        pm.registerEvents(new EntityDamageListener(), this);
        pm.registerEvents(new Aux(), this);
        pm.registerEvents(new prn(), this);
    }
    
    public Config getSettings(){
        return settings;
    }
    
    private void registerCommands(){
        // getCommand returns null when the command is not declared in the plugin descriptor, and
        // the chained call would then throw.
        getCommand(MaterialUtil.decode("")).setExecutor(new LobbyCommand(this));
    }
    
    public static LobbyOptions getInstance(){
        return instance;
    }
    
    private void disable(){
        setEnabled(false);
    }
    
    public String getConfigString(String path){
        return config.getString(path);
    }
    
    @Override
    public void onEnable(){
        final String serverVersion = Bukkit.getVersion();
        final String pluginVersion = getDescription().getVersion();
        // The callback runs later on a scheduler thread, independent of the rest of onEnable, and
        // only logs messages.
        new UpdateChecker(this).checkForUpdates(version -> {
            // When the version contains the separator, only the text before its first occurrence
            // is kept.
            String cleanPluginVersion = pluginVersion.contains(nUl.true__2("")) ? pluginVersion.split(MaterialUtil.decode(""))[0] : pluginVersion;
            con.true_(nUl.true__2("") + version + MaterialUtil.decode("") + cleanPluginVersion + nUl.true__2(""));
            con.true_(MaterialUtil.decode(""));
            con.true_(nUl.true__2(""));
        });
        // only run on supported server versions
        if (!serverVersion.contains(nUl.true__2("")) && !serverVersion.contains(MaterialUtil.decode("")) 
                && !serverVersion.contains(nUl.true__2("")) && !serverVersion.contains(MaterialUtil.decode(""))
                && !serverVersion.contains(nUl.true__2("")) && !serverVersion.contains(MaterialUtil.decode("")) 
                && !serverVersion.contains(nUl.true__2("")) && !serverVersion.contains(MaterialUtil.decode("")) 
                && !serverVersion.contains(nUl.true__2(""))) {
            // Reached only when none of the nine checks matches; the plugin is disabled before the
            // instance, config or listeners are set up.
            con.true_(MaterialUtil.decode(""));
            con.true_(nUl.true__2("") + getDescription().getVersion() + MaterialUtil.decode(""));
            disable();
            return;
        }
        // Must come before loadConfig, because ResourceUtil's static field calls getInstance when
        // that class is first used.
        instance = this;
        settings = new Config();
        try{
            loadConfig();
        }catch (InvalidConfigurationException ex){
            // A missing or unreadable file leaves the plugin disabled, with the listeners and the
            // command never registered.
            disable();
            return;
        }
        registerListeners();
        registerCommands();
        con.true_(nUl.true__2("") + getDescription().getVersion() + MaterialUtil.decode(""));
    }
}
