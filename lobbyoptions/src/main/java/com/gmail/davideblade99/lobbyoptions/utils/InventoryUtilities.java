/*
 * Builds the options menu from the Size, Menu title and Menu settings entries of the plugin config
 * and opens it for a named player. setPlugin must be called before openOptionsMenu, since every
 * config lookup goes through the static plugin. For each menu key it asks API for the player's
 * current state and shows that option's Enable or Disable item. CloseMenu always shows its Close
 * item.
 */
package com.gmail.davideblade99.lobbyoptions.utils;

import com.gmail.davideblade99.lobbyoptions.Main;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class InventoryUtilities {
	private static Main plugin;

	public static void setPlugin(Main pl) {
		InventoryUtilities.plugin = pl;
	}

	public static void openOptionsMenu(String playerName) {
		// Size is the slot count, which Config requires to be a multiple of 9 from 9 to 54.
		// Replacing & with § turns colour codes in the title into the form the client shows.
		Inventory menu = Bukkit.createInventory(null, plugin.getConfig().getInt("Size"), plugin.getConfig().getString("Menu title").replace("&", "§"));
		ItemStack is = null;
		ItemMeta im;
		// A key matching none of the names below keeps the value left by the previous key, or true
		// for the first.
		boolean enabled = true;
		for (String item : plugin.getConfig().getConfigurationSection("Menu settings").getKeys(false)) {
			if (item.equals("Chat")) {
				enabled = API.hasEnableChat(playerName);
			} else if (item.equals("DoubleJump")) {
				enabled = API.hasEnableJump(playerName);
			} else if (item.equals("RidePlayers")) {
				enabled = API.hasEnableRide(playerName);
			} else if (item.equals("HidePlayers")) {
				enabled = API.hasEnableShowPlayer(playerName);
			} else if (item.equals("DoubleSpeed")) {
				enabled = API.hasEnableSpeed(playerName);
			} else if (item.equals("Fly")) {
				enabled = API.hasEnableFly(playerName);
			} else if (item.equals("CloseMenu")) {
				is = new ItemStack(
						Material.getMaterial(plugin.getConfig().getString("Menu settings." + item + ".Close.Item").toUpperCase()), 1,
						(short) plugin.getConfig().getInt("Menu settings." + item + ".Close.Data"));
				im = is.getItemMeta();
				im.setDisplayName(
						plugin.getConfig().getString("Menu settings." + item + ".Close.Name").replace("&", "§"));
				is.setItemMeta(im);
				menu.setItem(plugin.getConfig().getInt("Menu settings." + item + ".Slot"), is);
				continue;
			}
			// An option that is off shows the Enable item and one that is on shows the Disable
			// item. For example, with fly on, Fly shows Disable.Item named Disable.Name.
			if (!enabled) {
				is = new ItemStack(
						Material.getMaterial(plugin.getConfig().getString("Menu settings." + item + ".Enable.Item").toUpperCase()),
						1, (short) plugin.getConfig().getInt("Menu settings." + item + ".Enable.Data"));
				im = is.getItemMeta();
				im.setDisplayName(
						plugin.getConfig().getString("Menu settings." + item + ".Enable.Name").replace("&", "§"));
				is.setItemMeta(im);
			} else {
				is = new ItemStack(
						Material.getMaterial(plugin.getConfig().getString("Menu settings." + item + ".Disable.Item").toUpperCase()),
						1, (short) plugin.getConfig().getInt("Menu settings." + item + ".Disable.Data"));
				im = is.getItemMeta();
				im.setDisplayName(
						plugin.getConfig().getString("Menu settings." + item + ".Disable.Name").replace("&", "§"));
				is.setItemMeta(im);
			}
			if (is != null) {
				menu.setItem(plugin.getConfig().getInt("Menu settings." + item + ".Slot"), is);
			}
		}
		Bukkit.getPlayer(playerName).openInventory(menu);
	}
}
