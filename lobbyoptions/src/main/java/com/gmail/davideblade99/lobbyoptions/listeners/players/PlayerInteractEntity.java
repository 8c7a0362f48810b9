/*
 * When a player right-clicks another player, and API.hasEnableRide is true for both, the normal
 * interaction is cancelled and the clicked player becomes the clicker's passenger.
 */
package com.gmail.davideblade99.lobbyoptions.listeners.players;

import com.gmail.davideblade99.lobbyoptions.Main;
import com.gmail.davideblade99.lobbyoptions.listeners.LobbyOptionsListener;
import com.gmail.davideblade99.lobbyoptions.utils.API;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.player.PlayerInteractEntityEvent;

public final class PlayerInteractEntity extends LobbyOptionsListener  {

    public PlayerInteractEntity(Main pl) {
        super(pl);
    }

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInteractEntity(final PlayerInteractEntityEvent event) {
        final Player player = event.getPlayer();
        final Entity entity = event.getRightClicked();
        // Both names must have ride on, so a player with it off can neither pick up nor be picked
        // up.
        if (entity instanceof Player && API.hasEnableRide(player.getName()) && API.hasEnableRide(entity.getName())) {
            event.setCancelled(true);
            player.setPassenger(entity);
        }
    }
}
