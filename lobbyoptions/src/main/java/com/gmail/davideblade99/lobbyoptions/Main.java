package com.gmail.davideblade99.lobbyoptions;

import com.gmail.davideblade99.lobbyoptions.commands.LobbyOptionsCommand;
import com.gmail.davideblade99.lobbyoptions.listeners.entities.EntityDamageByEntity;
import com.gmail.davideblade99.lobbyoptions.listeners.inventories.InventoryClick;
import com.gmail.davideblade99.lobbyoptions.listeners.players.AsyncPlayerChat;
import com.gmail.davideblade99.lobbyoptions.listeners.players.PlayerInteractEntity;
import com.gmail.davideblade99.lobbyoptions.listeners.players.PlayerQuit;
import com.gmail.davideblade99.lobbyoptions.utils.API;
import com.gmail.davideblade99.lobbyoptions.utils.ChatUtilities;
import com.gmail.davideblade99.lobbyoptions.utils.FileUtilities;
import com.gmail.davideblade99.lobbyoptions.utils.InventoryUtilities;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	
	/* Arraylists that contains the double jumps, players to not be able to see, double speeds and flys
	   enabled by players. */
	public ArrayList<String> disabedChat = new ArrayList<String>();
	public ArrayList<String> enabledDoubleJump = new ArrayList<String>();
	public ArrayList<String> enabledRide = new ArrayList<String>();
	public ArrayList<String> enabledHidePlayers = new ArrayList<String>();
	public ArrayList<String> enabledDoubleSpeed = new ArrayList<String>();
	public ArrayList<String> enabledFly = new ArrayList<String>();
	public FileUtilities fileUtil;
	private boolean enable = true; //Ensures that the plugin is enabled
	
	@Override
	public void onEnable() {
		API.setPlugin(this); //Set plugin for Utils API
		InventoryUtilities.setPlugin(this); //Set plugin for Inventory Utils API
		registerListeners(); //Register listeners
		registerCommands(); //Register commands
		fileUtil = new FileUtilities(this); //Set FileUtilities for getting configs and messages
		new Messages(this).setupMessages(); //Setup messages
		new Config(this).setupConfig(); //Setup config
		if (!(Bukkit.getVersion().contains("1.7") || Bukkit.getVersion().contains("1.8") || Bukkit.getVersion().contains("1.9") || Bukkit.getVersion().contains("1.10"))) {
			ChatUtilities.sendMessageToConsole("&cThis version is only compatible with 1.7, 1.8, 1.9 and 1.10 versions.");
			ChatUtilities.sendMessageToConsole("&cLobbyUtilities " + getDescription().getVersion() + " was disabled.");
			enabled(false);
		}
		if (enable) {
			Bukkit.getConsoleSender().sendMessage("§eLobbyOptions has been enabled. (Version: " + getDescription().getVersion() + ")"); 
		}
		//Shut down if needed
		if (!enable) setEnabled(false);
	}
	
	@Override
	public void onDisable() {
		//Disables all options enabled by the players
		for (Player pl : Bukkit.getOnlinePlayers()) {
			API.disableAllOptions(pl);
		}
		Bukkit.getConsoleSender().sendMessage("§eLobbyOptions has been disabled. (Version: " + getDescription().getVersion() + ")"); //Disable message
	}
	
	//Sets whether the plugin should stay enabled
	public void enabled(boolean enabled) {
		enable = enabled;
	}
	
	//Returns the file util
	public FileUtilities getFileUtil() {
		return fileUtil;
	}
	
	//Registers the listeners
	private void registerListeners() {
		PluginManager pm = Bukkit.getPluginManager();
		pm.registerEvents(new AsyncPlayerChat(this), this);
		pm.registerEvents(new PlayerQuit(this), this);
		pm.registerEvents(new InventoryClick(this), this);
		pm.registerEvents(new PlayerInteractEntity(this), this);
		pm.registerEvents(new EntityDamageByEntity(this), this);
	}
	
	//Registers the commands
	private void registerCommands() { //Register commands
		getCommand("LobbyOptions").setExecutor(new LobbyOptionsCommand(this));
	}
	
	//Reloads the plugin
	public void reloadPlugin() {
		Bukkit.getPluginManager().disablePlugin(this);
		Bukkit.getPluginManager().enablePlugin(this);
	}
	
}
