/*
 * Static front end for the per-player options, which live in lists on Main keyed by player name.
 * setPlugin must run before any other method, since every method goes through the static plugin.
 * Each toggle reads the current state with its hasEnable query, flips list membership, applies the
 * in-game effect (potion, flight or visibility) where it has one, and sends a message with %toggle
 * replaced by the "Enable" or "Disable" text. getTypeOfItem maps menu slots to option names for
 * InventoryClick, and disableAllOptions undoes the toggles when a player quits.
 */
package com.gmail.davideblade99.lobbyoptions.utils;

import com.gmail.davideblade99.lobbyoptions.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class API {
	/**
	 * Stays null until setPlugin is called.
	 */
	private static Main plugin;

	public static void setPlugin(Main pl) {
		API.plugin = pl;
	}

	/**
	 * Chat is on by default: only names in disabedChat count as off. Jump, ride, speed and fly are
	 * the reverse, off unless the name is listed.
	 */
	public static boolean hasEnableChat(String playerName) {
		if (plugin.disabedChat.contains(playerName)) {
			return false;
		}
		return true;
	}

	public static boolean hasEnableJump(String playerName) {
		if (plugin.enabledDoubleJump.contains(playerName)) {
			return true;
		}
		return false;
	}

	public static boolean hasEnableRide(String playerName) {
		if (plugin.enabledRide.contains(playerName)) {
			return true;
		}
		return false;
	}

	/**
	 * Also inverted: being listed in enabledHidePlayers means showing players is off, so this
	 * returns false.
	 */
	public static boolean hasEnableShowPlayer(String playerName) {
		if (plugin.enabledHidePlayers.contains(playerName)) {
			return false;
		}
		return true;
	}
	
	public static boolean hasEnableSpeed(String playerName) {
		if (plugin.enabledDoubleSpeed.contains(playerName)) {
			return true;
		}
		return false;
	}
	
	public static boolean hasEnableFly(String playerName) {
		if (plugin.enabledFly.contains(playerName)) {
			return true;
		}
		return false;
	}

	public static void toggleChat(String playerName) {
		if (hasEnableChat(playerName)) {
			plugin.disabedChat.add(playerName);
			ChatUtilities.sendMessage(Bukkit.getPlayer(playerName), getMessage("ToggleChat").replace("%toggle", getMessage("Disable")));
		} else {
			plugin.disabedChat.remove(playerName);
			ChatUtilities.sendMessage(Bukkit.getPlayer(playerName), getMessage("ToggleChat").replace("%toggle", getMessage("Enable")));
		}
	}

	public static void toggleJump(String playerName) {
		if (hasEnableJump(playerName)) {
			plugin.enabledDoubleJump.remove(playerName);
			Bukkit.getPlayer(playerName).removePotionEffect(PotionEffectType.JUMP);
			ChatUtilities.sendMessage(Bukkit.getPlayer(playerName), getMessage("ToggleDoubleJump").replace("%toggle", getMessage("Disable")));
		} else {
			plugin.enabledDoubleJump.add(playerName);
			// Amplifier 1 is level II, and a duration of Integer.MAX_VALUE ticks keeps the effect
			// on until it is removed. The two false flags turn off ambient mode and particles, and
			// the final true replaces any jump effect already present.
			Bukkit.getPlayer(playerName).addPotionEffect(new PotionEffect(PotionEffectType.JUMP, Integer.MAX_VALUE, 1, false, false), true);
			ChatUtilities.sendMessage(Bukkit.getPlayer(playerName), getMessage("ToggleDoubleJump").replace("%toggle", getMessage("Enable")));
		}
	}

	/**
	 * Ride only flips list membership and sends the message; no in-game effect is applied here.
	 */
	public static void toggleRide(String playerName) {
		if (hasEnableRide(playerName)) {
			plugin.enabledRide.remove(playerName);
			ChatUtilities.sendMessage(Bukkit.getPlayer(playerName), getMessage("ToggleRide").replace("%toggle", getMessage("Disable")));
		} else {
			plugin.enabledRide.add(playerName);
			ChatUtilities.sendMessage(Bukkit.getPlayer(playerName), getMessage("ToggleRide").replace("%toggle", getMessage("Enable")));
		}
	}

	public static void toggleShowPlayers(String playerName) {
		if (hasEnableShowPlayer(playerName)) {
			// The message reads "Enable" here because the option being toggled is hiding, not
			// showing.
			plugin.enabledHidePlayers.add(playerName);
			ChatUtilities.sendMessage(Bukkit.getPlayer(playerName), getMessage("ToggleHide").replace("%toggle", getMessage("Enable")));
			// Hides each player online at this moment.
			for (Player player : Bukkit.getOnlinePlayers()) {
				Bukkit.getPlayer(playerName).hidePlayer(player);
			}
		} else {
			plugin.enabledHidePlayers.remove(playerName);
			ChatUtilities.sendMessage(Bukkit.getPlayer(playerName), getMessage("ToggleHide").replace("%toggle", getMessage("Disable")));
			for (Player player : Bukkit.getOnlinePlayers()){
				Bukkit.getPlayer(playerName).showPlayer(player);
			}
		}
	}
	
	public static void toggleSpeed(String playerName){
		if (hasEnableSpeed(playerName)) {
			plugin.enabledDoubleSpeed.remove(playerName);
			Bukkit.getPlayer(playerName).removePotionEffect(PotionEffectType.SPEED);
			ChatUtilities.sendMessage(Bukkit.getPlayer(playerName), getMessage("ToggleDoubleSpeed").replace("%toggle", getMessage("Disable")));
		} else {
			plugin.enabledDoubleSpeed.add(playerName);
			Bukkit.getPlayer(playerName).addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 1, false, false), true);
			ChatUtilities.sendMessage(Bukkit.getPlayer(playerName), getMessage("ToggleDoubleSpeed").replace("%toggle", getMessage("Enable")));
		}
	}
	
	public static void toggleFly(String playerName){
		if (hasEnableFly(playerName)) {
			plugin.enabledFly.remove(playerName);
			Bukkit.getPlayer(playerName).setAllowFlight(false);
			ChatUtilities.sendMessage(Bukkit.getPlayer(playerName), getMessage("ToggleFly").replace("%toggle", getMessage("Disable")));
		} else {
			plugin.enabledFly.add(playerName);
			Bukkit.getPlayer(playerName).setAllowFlight(true);
			ChatUtilities.sendMessage(Bukkit.getPlayer(playerName), getMessage("ToggleFly").replace("%toggle", getMessage("Enable")));
		}
	}

	/**
	 * Compares the slot with each configured slot in a fixed order, and the first match wins. If
	 * Chat and Fly are both set to slot 4, slot 4 gives "Chat". A missing Slot key reads as 0
	 * through getInt, so slot 0 would match the first option without a slot.
	 */
	public static String getTypeOfItem(byte slot) {
		if (slot == plugin.getConfig().getInt("Menu settings.Chat.Slot")) {
			return "Chat";
		} else if (slot == plugin.getConfig().getInt("Menu settings.DoubleJump.Slot")) {
			return "DoubleJump";
		} else if (slot == plugin.getConfig().getInt("Menu settings.RidePlayers.Slot")) {
			return "RidePlayers";
		} else if (slot == plugin.getConfig().getInt("Menu settings.HidePlayers.Slot")) {
			return "HidePlayers";
		} else if (slot == plugin.getConfig().getInt("Menu settings.DoubleSpeed.Slot")) {
			return "DoubleSpeed";
		} else if (slot == plugin.getConfig().getInt("Menu settings.Fly.Slot")) {
			return "Fly";
		} else if (slot == plugin.getConfig().getInt("Menu settings.CloseMenu.Slot")) {
			return "Close";
		}
		return null;
	}
	
	/**
	 * Takes the name out of every list it is in and reverses the effect each toggle applied,
	 * without sending any messages.
	 */
	public static void disableAllOptions(Player player) {
		if (!hasEnableChat(player.getName())) {
			plugin.disabedChat.remove(player.getName());
		}
		if (hasEnableJump(player.getName())) {
			plugin.enabledDoubleJump.remove(player.getName());
			player.removePotionEffect(PotionEffectType.JUMP);
		}
		if (hasEnableRide(player.getName())) {
			plugin.enabledRide.remove(player.getName());
		}
		if (!hasEnableShowPlayer(player.getName())) {
			plugin.enabledHidePlayers.remove(player.getName());
			for (Player pl : Bukkit.getOnlinePlayers()) {
				player.showPlayer(pl);
			}
		}
		if (hasEnableSpeed(player.getName())) {
			plugin.enabledDoubleSpeed.remove(player.getName());
			player.removePotionEffect(PotionEffectType.SPEED);
		}
		if (hasEnableFly(player.getName())) {
			plugin.enabledFly.remove(player.getName());
			player.setAllowFlight(false);
		}
	}

	/*
	 * Gets the message at the given path of the messages configuration.
	 */
	public static String getMessage(String path) {
		// getString returns null when the path is missing from the messages file.
		return plugin.getFileUtil().messagesConfig.getString(path);
    }
}
