/*
 * Holds the messages configuration that API.getMessage reads, and copies a bundled resource stream
 * into a file in 2048-byte chunks. If the copy fails, it prints the stack trace, reports the
 * failure on the console and calls plugin.enabled(false).
 */
package com.gmail.davideblade99.lobbyoptions.utils;

import com.gmail.davideblade99.lobbyoptions.Main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class FileUtilities {
	private Main plugin;
	public FileConfiguration messagesConfig = new YamlConfiguration();

	public FileUtilities(Main pl) {
		this.plugin = pl;
	}

	public void copyFile(InputStream input, File file, String name) {
		try {
			OutputStream output = new FileOutputStream(file);
			byte[] buf = new byte[2048];
			int number;
			// read returns -1 at the end of the stream, which ends the loop; any byte count above
			// 0 is written as-is.
			while ((number = input.read(buf)) > 0) {
				output.write(buf, 0, number);
			}
			// Both streams are closed only on success; after an exception the catch block leaves
			// them as they are.
			output.close();
			input.close();
		} catch (Exception e) {
			e.printStackTrace();
			ChatUtilities.sendMessageToConsole("&cFailed to copy " + name + " from LobbyOptions.jar.");
			ChatUtilities.sendMessageToConsole("&cLobbyOptions " + this.plugin.getDescription().getVersion() + " was disabled.");
			this.plugin.enabled(false);
		}
	}
}
