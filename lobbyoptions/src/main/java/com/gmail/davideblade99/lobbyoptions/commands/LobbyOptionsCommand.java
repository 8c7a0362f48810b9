/*
 * Handles the /LobbyOptions command and its alias lo by branching on the first argument. With no
 * argument it prints plugin info, "reload" reloads the plugin behind a permission, "help" lists
 * the sub-commands, and "open" opens the options menu for a player. Replies go through
 * ChatUtilities, which adds the prefix and translates & colour codes, and their texts come from
 * API.getMessage.
 */
package com.gmail.davideblade99.lobbyoptions.commands;

import com.gmail.davideblade99.lobbyoptions.Main;
import com.gmail.davideblade99.lobbyoptions.utils.API;
import com.gmail.davideblade99.lobbyoptions.utils.ChatUtilities;
import com.gmail.davideblade99.lobbyoptions.utils.InventoryUtilities;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class LobbyOptionsCommand implements CommandExecutor {
	private Main plugin;

	public LobbyOptionsCommand(Main pl) {
		this.plugin = pl;
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		// Only these two labels are handled; any other label returns false, so Bukkit shows the
		// command's usage text.
		if (label.equalsIgnoreCase("LobbyOptions") || label.equalsIgnoreCase("lo")) {
			// A bare command prints a banner built with raw § codes, sent straight to the sender
			// without the chat prefix.
			if (args.length == 0) {
				final String[] message = { "§e§m----------[§7LobbyOptions§e§m]----------",
						"§eDeveloper: §7ExampleDev",
						"§eVersion: §7" + this.plugin.getDescription().getVersion(),
						"§eHelp: §7/lo help" };
				sender.sendMessage(message);
			} else {
				if (args[0].equalsIgnoreCase("reload")) {
					if (sender.hasPermission("lo.command.reload")) {
						this.plugin.reloadPlugin();
						ChatUtilities.sendMessageToCommandSender(sender, API.getMessage("Plugin reload"));
					} else {
						ChatUtilities.sendMessage((Player) sender, API.getMessage("No permission"));
					}
				} else if (args[0].equalsIgnoreCase("help")) {
					final String[] helpMessage = { "§e§m--------[§7LobbyOptions commands§e§m]--------",
							"§e/lo - §7Plugin information.", "§e/lo reload - §7Reload the plugin.",
							"§e/lo open - §7Open options menu." };
					sender.sendMessage(helpMessage);
				} else if (args[0].equalsIgnoreCase("open")) {
					// Opening the menu needs a Player; any other sender gets "Command only for
					// players", written to the console.
					if (sender instanceof Player) {
						Player player = (Player) sender;
						if (player.hasPermission("lo.command.open")) {
							InventoryUtilities.openOptionsMenu(player.getName());
						} else {
							ChatUtilities.sendMessage(player, API.getMessage("No permission"));
						}
					} else {
						ChatUtilities.sendMessageToConsole(API.getMessage("Command only for players"));
					}
				} else {
					// An unmatched sub-command is echoed back, e.g. "/lo foo" gives: Unknow
					// sub-command "foo".
					ChatUtilities.sendMessageToCommandSender(sender, "§cUnknow sub-command \"" + args[0] + "\". Use /lo help.");
				}
			}
		} else {
			return false;
		}
		// Every handled label returns true, even after a permission refusal, so no usage text
		// follows.
		return true;
	}
}
