/*
 * Enforces the chat option. A player who turned chat off cannot send and is told so, and every
 * online player with chat off is removed from each message's recipients. It runs at HIGHEST
 * priority and skips events that are already cancelled.
 */
package com.gmail.davideblade99.lobbyoptions.listeners.players;

import com.gmail.davideblade99.lobbyoptions.Main;
import com.gmail.davideblade99.lobbyoptions.listeners.LobbyOptionsListener;
import com.gmail.davideblade99.lobbyoptions.utils.API;
import com.gmail.davideblade99.lobbyoptions.utils.ChatUtilities;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class AsyncPlayerChat extends LobbyOptionsListener {

	public AsyncPlayerChat(Main pl) {
		super(pl);
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onAsyncPlayerChat(AsyncPlayerChatEvent event) {
		if (event.isCancelled()) {
			return;
		}
		Player player = event.getPlayer();
		if (!API.hasEnableChat(player.getName())) {
			event.setCancelled(true);
			ChatUtilities.sendMessage(player, API.getMessage("Have chat enabled"));
			return;
		}
		// Removes players with chat off from the recipients, so they don't see messages from
		// others.
		for (Player p : Bukkit.getOnlinePlayers()) {
			if (!API.hasEnableChat(p.getName())) {
				event.getRecipients().remove(p);
			}
		}
	}
}
