/*
 * Sends chat text to a player, to any command sender or to the console. Each message gets a yellow
 * "LobbyOptions >>" prefix, and its & colour codes are turned into § codes.
 */
package com.gmail.davideblade99.lobbyoptions.utils;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ChatUtilities {

	public static void sendMessage(Player player, String message) {
		player.sendMessage(prefix() + ChatColor.translateAlternateColorCodes('&', message));
	}
	
	public static void sendMessageToCommandSender(CommandSender receiver, String message) {
		receiver.sendMessage(prefix() + ChatColor.translateAlternateColorCodes('&', message));
	}

	public static void sendMessageToConsole(String message) {
		Bukkit.getConsoleSender().sendMessage(prefix() + ChatColor.translateAlternateColorCodes('&', message));
	}

	private static String prefix() {
		// RESET ends the prefix's bold gray so it does not run into the message.
		return ChatColor.YELLOW + "LobbyOptions §7§l>> " + ChatColor.RESET;
	}
}
