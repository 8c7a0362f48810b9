/*
 * Base listener that keeps the plugin so event subclasses can read its configuration.
 */
package com.gmail.davideblade99.lobbyoptions.listeners;

import com.gmail.davideblade99.lobbyoptions.Main;

import org.bukkit.event.Listener;

public class LobbyOptionsListener implements Listener {
	protected Main plugin;

	public LobbyOptionsListener(Main pl) {
		this.plugin = pl;
	}
}
