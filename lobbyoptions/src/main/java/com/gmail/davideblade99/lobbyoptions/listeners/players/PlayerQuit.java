/*
 * On quit, clears every option the player had switched on through API.disableAllOptions, so the
 * name-keyed lists don't still list the player as enabled on the next join.
 */
package com.gmail.davideblade99.lobbyoptions.listeners.players;

import com.gmail.davideblade99.lobbyoptions.Main;
import com.gmail.davideblade99.lobbyoptions.listeners.LobbyOptionsListener;
import com.gmail.davideblade99.lobbyoptions.utils.API;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.PlayerQuitEvent;

public class PlayerQuit extends LobbyOptionsListener {

	public PlayerQuit(Main pl) {
		super(pl);
	}

	@EventHandler(priority = EventPriority.HIGH)
	public void onPlayerQuit(PlayerQuitEvent event) {
		API.disableAllOptions(event.getPlayer());
	}
}
