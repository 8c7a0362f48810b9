package com.gmail.davideblade99.lobbyoptions;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEntityEvent;

public final class InteractListener implements Listener  {
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onInteractEntity(final PlayerInteractEntityEvent event) {
        final Player player = event.getPlayer();
        final Entity entity = event.getRightClicked();
        if (entity instanceof Player && nul.true__2(CON.catch_, player.getName()) && nul.true__2(CON.catch_, entity.getName())) {
            event.setCancelled(true);
            player.setPassenger(entity);
        }
    }
}
