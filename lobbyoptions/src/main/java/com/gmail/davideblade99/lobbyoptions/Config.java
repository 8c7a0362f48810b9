/*
 * Checks config.yml in the plugin data folder and loads it into the plugin's configuration,
 * copying in the bundled default when the file is absent. setupConfig first reads the raw file
 * with process. find then checks top-level keys against the text, and isString and isInt check
 * types through plugin.getConfig(). On a failed check, the file is renamed to
 * config.broken.<millis>, the default is copied in, and the result is loaded. Read and load
 * failures don't throw: they call plugin.enabled(false), and the plugin acts on that flag later.
 */
package com.gmail.davideblade99.lobbyoptions;

import com.gmail.davideblade99.lobbyoptions.utils.ChatUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.Iterator;

public class Config {
	
	private Main plugin;
	/**
	 * Path string of the file last read by process.
	 */
	private String source;
	/**
	 * Raw lines of config.yml, filled by process. find scans them, so process must run first.
	 */
	private ArrayList<String> lines;
	
	public Config(Main pl) {
		plugin = pl;
	}
	
	//Setup configuration
	public void setupConfig() {
		File conf = new File(plugin.getDataFolder(), "config.yml"); //Create configuration file
		if (!conf.exists()) {
			conf.getParentFile().mkdirs();
			plugin.getFileUtil().copyFile(plugin.getResource("config.yml"), conf, "config.yml");
		}
		// Must come before any find call, since find iterates lines.
		process(); //Process config.yml
		//Verify integrity of string configurations
		if (find("Locale") && find("Menu title") && find("Size") && find("Menu settings")) {
			//Verify integrity of int and string configurations
			if (isString("Locale") && ((plugin.getConfig().getString("Locale").equalsIgnoreCase("en") || plugin.getConfig().getString("Locale").equalsIgnoreCase("it"))) &&
				isString("Menu title") && isInt("Size") && plugin.getConfig().getInt("Size") % 9 == 0 && plugin.getConfig().getInt("Size") >= 9 && plugin.getConfig().getInt("Size") <= 54 &&
				plugin.getConfig().getConfigurationSection("Menu settings") != null) { } else {
				//Another config file will be created
				File config = new File(plugin.getDataFolder(), "config.broken." + System.currentTimeMillis());
				// After the rename conf no longer exists, so the exists check below copies the
				// bundled default into its place.
				conf.renameTo(config);
				ChatUtilities.sendMessageToConsole("&cThere are some errors in configuration of config.yml. It has been renamed to " + config.toString());
				ChatUtilities.sendMessageToConsole("&cIt was created a new config.yml.");
				if (!conf.exists()) {
					conf.getParentFile().mkdirs();
					plugin.getFileUtil().copyFile(plugin.getResource("config.yml"), conf, "config.yml");
				}
			}
		} else {
			//Another config file will be created
			File config = new File(plugin.getDataFolder(), "config.broken." + System.currentTimeMillis());
			conf.renameTo(config);
			ChatUtilities.sendMessageToConsole("&cNot found all strings in config.yml. It has been renamed to " + config.toString());
			ChatUtilities.sendMessageToConsole("&cIt was created a new config.yml.");
			if (!conf.exists()) {
				conf.getParentFile().mkdirs();
				plugin.getFileUtil().copyFile(plugin.getResource("config.yml"), conf, "config.yml");
			}
		}
		// Loads whichever file now sits at conf, either the original or the freshly copied
		// default.
		try {
			plugin.getConfig().load(conf); //Load config.yml
		} catch (Exception ex) {
			ex.printStackTrace();
			ChatUtilities.sendMessageToConsole("&cFailed to load config.yml.");
			ChatUtilities.sendMessageToConsole("&cLobbyOptions " + plugin.getDescription().getVersion() + " was disabled.");
			plugin.enabled(false);
		}
		//Verify integrity of configurations of "Menu settings" section
		if (plugin.getConfig().getConfigurationSection("Menu settings").getKeys(false).isEmpty()) {
			File config = new File(plugin.getDataFolder(), "config.broken." + System.currentTimeMillis());
			conf.renameTo(config);
			ChatUtilities.sendMessageToConsole("&cNot found all strings in config.yml. It has been renamed to " + config.toString());
			ChatUtilities.sendMessageToConsole("&cIt was created a new config.yml.");
			if (!conf.exists()) {
				conf.getParentFile().mkdirs();
				plugin.getFileUtil().copyFile(plugin.getResource("config.yml"), conf, "config.yml");
			}
		}
		// Every key except CloseMenu (matched ignoring case) needs Slot plus Item, Data and Name
		// under both Enable and Disable. For example, a key Fly needs Menu settings.Fly.Slot, Menu
		// settings.Fly.Enable.Item and so on. CloseMenu needs Slot plus Close.Item, Close.Data and
		// Close.Name.
		for (String path : plugin.getConfig().getConfigurationSection("Menu settings").getKeys(false)) {
			if (!path.equalsIgnoreCase("CloseMenu")) {
				if (plugin.getConfig().contains("Menu settings." + path + ".Slot") &&
					plugin.getConfig().contains("Menu settings." + path + ".Enable.Item") &&
					plugin.getConfig().contains("Menu settings." + path + ".Enable.Data") &&
					plugin.getConfig().contains("Menu settings." + path + ".Enable.Name") &&
					plugin.getConfig().contains("Menu settings." + path + ".Disable.Item") &&
					plugin.getConfig().contains("Menu settings." + path + ".Disable.Data") &&
					plugin.getConfig().contains("Menu settings." + path + ".Disable.Name")) {
					//Verify integrity of int and string configurations
					if (isInt("Menu settings." + path + ".Slot") &&
						isString("Menu settings." + path + ".Enable.Item") &&
						isInt("Menu settings." + path + ".Enable.Data") &&
						isString("Menu settings." + path + ".Enable.Name") && 
						isString("Menu settings." + path + ".Disable.Item") &&
						isInt("Menu settings." + path + ".Disable.Data") &&
						isString("Menu settings." + path + ".Disable.Name")){ } else {
						//Another config file will be created
						File config = new File(plugin.getDataFolder(), "config.broken." + System.currentTimeMillis());
						conf.renameTo(config);
						ChatUtilities.sendMessageToConsole("&cThere are some errors in configuration of config.yml. It has been renamed to " + config.toString());
						ChatUtilities.sendMessageToConsole("&cIt was created a new config.yml.");
						if (!conf.exists()) {
							conf.getParentFile().mkdirs();
							plugin.getFileUtil().copyFile(plugin.getResource("config.yml"), conf, "config.yml");
						}
						break; //The new config.yml needs no more checks
					}
				} else {
					//Another config file will be created
					File config = new File(plugin.getDataFolder(), "config.broken." + System.currentTimeMillis());
					conf.renameTo(config);
					ChatUtilities.sendMessageToConsole("&cNot found all strings in config.yml. It has been renamed to " + config.toString());
					ChatUtilities.sendMessageToConsole("&cIt was created a new config.yml.");
					if (!conf.exists()) {
						conf.getParentFile().mkdirs();
						plugin.getFileUtil().copyFile(plugin.getResource("config.yml"), conf, "config.yml");
					}
					break; //The new config.yml needs no more checks
				}
			} else {
				if (plugin.getConfig().contains("Menu settings." + path + ".Slot") &&
					plugin.getConfig().contains("Menu settings." + path + ".Close.Item") &&
					plugin.getConfig().contains("Menu settings." + path + ".Close.Data") &&
					plugin.getConfig().contains("Menu settings." + path + ".Close.Name")) {
					//Verify integrity of int and string configurations
					if (!(isInt("Menu settings." + path + ".Slot") &&
						isString("Menu settings." + path + ".Close.Item") &&
						isInt("Menu settings." + path + ".Close.Data") &&
						isString("Menu settings." + path + ".Close.Name"))) {
						//Another config file will be created
						File config = new File(plugin.getDataFolder(), "config.broken." + System.currentTimeMillis());
						conf.renameTo(config);
						ChatUtilities.sendMessageToConsole("&cThere are some errors in configuration of config.yml. It has been renamed to " + config.toString());
						ChatUtilities.sendMessageToConsole("&cIt was created a new config.yml.");
						if (!conf.exists()) {
							conf.getParentFile().mkdirs();
							plugin.getFileUtil().copyFile(plugin.getResource("config.yml"), conf, "config.yml");
						}
						break; //The new config.yml needs no more checks
					}
				} else {
					//Another config file will be created
					File config = new File(plugin.getDataFolder(), "config.broken." + System.currentTimeMillis());
					conf.renameTo(config);
					ChatUtilities.sendMessageToConsole("&cNot found all strings in config.yml. It has been renamed to " + config.toString());
					ChatUtilities.sendMessageToConsole("&cIt was created a new config.yml.");
					if (!conf.exists()) {
						conf.getParentFile().mkdirs();
						plugin.getFileUtil().copyFile(plugin.getResource("config.yml"), conf, "config.yml");
					}
					break; //The new config.yml needs no more checks
				}
				continue;
			}
		}
		// Loads the default copied in by the loop when any check failed, otherwise reloads the
		// same file.
		try { //Load the other configurations
			plugin.getConfig().load(conf); 
		} catch (Exception ex) {
			ex.printStackTrace();
			ChatUtilities.sendMessageToConsole("&cFailed to load config.yml.");
			ChatUtilities.sendMessageToConsole("&cLobbyOptions " + plugin.getDescription().getVersion() + " was disabled.");
			plugin.enabled(false);
		}
	}
	
	//Processes config.yml
	private void process() { 
		lines = new ArrayList<String>();
		// Same path that setupConfig builds as conf, kept as a string for FileReader.
		source = plugin.getDataFolder() + "/config.yml";
		//Open the streams for reading the config.yml
		try (BufferedReader reader = new BufferedReader(new FileReader(source))) {
			String line;
			//Load the data of config.yml
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ChatUtilities.sendMessageToConsole("&cCouldn't process config.yml file!");
			ChatUtilities.sendMessageToConsole("&cLobbyOptions " + plugin.getDescription().getVersion() + " was disabled.");
			// lines was created before the read, so after a failure it holds at most the lines
			// read so far. Missing keys then make setupConfig set the file aside.
			plugin.enabled(false);
		}
	}
	
	//Find key in config.yml
	private boolean find(String key) {
		// Matching ignores case and leading spaces, and the colon is appended so only a whole key
		// name matches. "  size: 27" matches key "Size", but "Sizes:" does not. Lines starting
		// with # at column zero are skipped. The match is at any nesting depth, so a nested
		// "Size:" under another section also counts.
		key = key.toLowerCase();
		for (Iterator<String> it = lines.iterator(); it.hasNext();) {
			String line = it.next();
			if (!line.startsWith("#")) {
				if (line.toLowerCase().trim().startsWith(key + ":")) return true;
			}
		}
		return false;
	}
	
	//Check if key in config.yml is a string
	private boolean isString(String key) {
		// Delegates to the loaded configuration, so this reflects the last load, not the raw
		// lines.
		if (plugin.getConfig().isString(key)) return true;
		return false;
	}
	
	//Check if key in config.yml is a int
	private boolean isInt(String key) {
		// Like isString, this reads the loaded configuration, not the raw lines.
		if (plugin.getConfig().isInt(key)) return true;
		return false;
	}
}
