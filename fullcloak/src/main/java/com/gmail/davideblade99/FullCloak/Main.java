/*
 * Bukkit plugin entry point: enabling registers the Events listener, loads config and messages,
 * binds the FullCloak command and logs to console; disabling calls messageRemove, pairing with
 * messageAdd, then logs.
 */
package com.gmail.davideblade99.FullCloak;

import com.gmail.davideblade99.FullCloak.commands.FullCloak;

import org.bukkit.plugin.java.JavaPlugin;

public final class Main extends JavaPlugin {
	Config config;
	Messages messages;

	@Override
	public void onEnable() {
		getServer().getPluginManager().registerEvents(new Events(this), this);
		config = new Config(this);
		config.config();
		messages = new Messages(this);
		messages.messages();
		messages.messageAdd();
		// getCommand returns null unless "FullCloak" is declared in the plugin descriptor.
		getCommand("FullCloak").setExecutor(new FullCloak(this));
		getServer().getConsoleSender().sendMessage("§bFullCloak has been enabled! (Version: " + this.getDescription().getVersion() + "§b)");
	}

	@Override
	public void onDisable() {
		messages.messageRemove();
		getServer().getConsoleSender().sendMessage("§bFullCloak has been disabled! (Version: " + this.getDescription().getVersion() + "§b)");
	}

	/**
	 * Lets classes given this Main switch the plugin on or off through setEnabled.
	 */
	public void enabled(boolean enabled) {
		this.setEnabled(enabled);
	}
}
