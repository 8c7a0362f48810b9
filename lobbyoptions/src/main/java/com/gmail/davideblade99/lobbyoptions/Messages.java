/*
 * Makes sure messages_<Locale>.yml exists under the Messages folder, checks its text for every
 * required key, and loads it into the messagesConfig of FileUtilities. The locale is read from
 * plugin.getConfig() when setupMessages runs. process fills lines and find scans them, as in
 * Config. A file missing any key is moved to messages_<locale>.broken.<millis> and the bundled
 * copy is written. Read, move and load failures call plugin.enabled(false) instead of throwing.
 */
package com.gmail.davideblade99.lobbyoptions;

import com.gmail.davideblade99.lobbyoptions.utils.ChatUtilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;

public class Messages {
	
	private Main plugin;
	private String source;
	private ArrayList<String> lines;
	
	public Messages(Main pl) {
		plugin = pl;
	}
	
	//Setup messages
	public void setupMessages() {
		// With Locale "it" this gives Messages/messages_it.yml, copied from the bundled resource
		// messages_it.yml.
		String extention = plugin.getConfig().getString("Locale"); //Get extention based on locale
		//Create Messages folder and language files
		File f = new File(plugin.getDataFolder(), "Messages"); 
		File msg = new File(plugin.getDataFolder() + "/Messages", "messages_" + extention + ".yml");
		if (!f.exists()) {
			f.mkdirs();
		}
		if (!msg.exists()) {
			msg.getParentFile().mkdirs();
			plugin.getFileUtil().copyFile(plugin.getResource("messages_" + extention + ".yml"), msg, "messages_" + extention + ".yml");
		}
		process(extention); //Process messages_.yml
		//Verify integrity of messages settings
		if (find("Have chat enabled") && find("Plugin reload") && find("No permission") &&
			find("Command only for players") && find("ToggleChat") && find("ToggleDoubleJump") && 
			find("ToggleRide") && find("ToggleHide") && find("ToggleDoubleSpeed") &&
			find("ToggleFly") && find("Enable") && find("Disable")) { } else {
			try {
				//Another messages file will be created
				File messages = new File(plugin.getDataFolder() + "/Messages", "messages_" + extention + ".broken." + System.currentTimeMillis());
				// Unlike File.renameTo, Files.move throws when the move fails, which sends control
				// to the catch and marks the plugin for disabling.
				Files.move(msg.toPath(), messages.toPath());
				ChatUtilities.sendMessageToConsole("&cNot found all strings in messages_" + extention + ". It has been renamed to " + messages.toString());
				if (!f.exists()) {
					f.mkdirs();
				}
				// The move just removed msg, so the bundled default is copied in its place.
				if (!msg.exists()) {
					msg.getParentFile().mkdirs();
					plugin.getFileUtil().copyFile(plugin.getResource("messages_" + extention + ".yml"), msg, "messages_" + extention + ".yml");
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				ChatUtilities.sendMessageToConsole("&cCouldn't rename messages_" + extention + ".yml!");
				ChatUtilities.sendMessageToConsole("&cLobbyOptions " + plugin.getDescription().getVersion() + " was disabled.");
				plugin.enabled(false);
			}
		}
		try { //Load messages file
			// Loads whichever file now sits at msg, either the original or the fresh copy.
			plugin.getFileUtil().messagesConfig.load(msg);
		} catch (Exception ex) {
			ex.printStackTrace();
			ChatUtilities.sendMessageToConsole("&cFailed to load messages_" + extention + ".yml.");
			ChatUtilities.sendMessageToConsole("&cLobbyOptions " + plugin.getDescription().getVersion() + " was disabled.");
			plugin.enabled(false);
		}
	}

	//Processes messages_.yml
	private void process(String extention) {
		lines = new ArrayList<String>();
		source = plugin.getDataFolder() + "/Messages/messages_" + extention + ".yml";
		//Open the streams for reading the messages_.yml
		try (BufferedReader reader = new BufferedReader(new FileReader(source))) {
			String line;
			while ((line = reader.readLine()) != null) {
				lines.add(line);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			ChatUtilities.sendMessageToConsole("&cCouldn't process messages_" + extention + ".yml.");
			ChatUtilities.sendMessageToConsole("&cLobbyOptions " + plugin.getDescription().getVersion() + " was disabled.");
			// lines then holds at most what was read, so missing keys send setupMessages down the
			// move-and-replace path.
			plugin.enabled(false);
		}
	}
	
	//Find key in messages_.yml
	private boolean find(String key) {
		// The colon appended to the key makes "Enable" match "Enable:" but not "Enabled:". Case
		// and leading spaces are ignored.
		key = key.toLowerCase();
		for (Iterator<String> it = lines.iterator(); it.hasNext();) {
			String line = it.next();
			if (!line.startsWith("#")) {
				if (line.toLowerCase().trim().startsWith(key + ":")) return true;
			}
		}
		return false;
	}
}
