package com.gmail.davideblade99.lobbyoptions;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;

public final class Messages {
	private static final LobbyOptions plugin = LobbyOptions.getInstance();
	private static final ConsoleCommandSender console = Bukkit.getConsoleSender();

	/**
	 * Default constructor, final class which should not be extended.
	 */
	private Messages() {
		throw new IllegalAccessError(); //Utility class
	}

	/**
	 * Send the specified message to the specified receiver.<br>
	 * Both arguments must not be null.
	 * @param sender receiver of the message (can be the console)
	 * @param message the message to send
	 */
	public static void send(final CommandSender sender, final String message) {
		sender.sendMessage(plugin.getSettings().getPrefix() + ChatColor.translateAlternateColorCodes('&', message));
	}

	/**
	 * Log the specified message to the console.
	 * @param message the message to send
	 */
	public static void logToConsole(final String message) {
		console.sendMessage(plugin.getSettings().getPrefix() + ChatColor.translateAlternateColorCodes('&', message));
	}
}
