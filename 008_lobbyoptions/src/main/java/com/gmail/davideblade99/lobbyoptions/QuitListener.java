/*
 * Runs when a player leaves and passes that player to nul.int_. MONITOR priority makes it run
 * after the handlers of every other priority.
 */
package com.gmail.davideblade99.lobbyoptions;

import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerQuitEvent;

public final class QuitListener implements Listener {
    @EventHandler(priority = EventPriority.MONITOR)
    public void onQuit(final PlayerQuitEvent event) {
        nul.int_(event.getPlayer());
    }
}
