/*
 * Cancels any damage dealt by a player whose ride option API.hasEnableRide reports as on. Damage
 * from other sources is left alone.
 */
package com.gmail.davideblade99.lobbyoptions.listeners.entities;

import com.gmail.davideblade99.lobbyoptions.Main;
import com.gmail.davideblade99.lobbyoptions.listeners.LobbyOptionsListener;
import com.gmail.davideblade99.lobbyoptions.utils.API;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public final class EntityDamageByEntity extends LobbyOptionsListener{

    public EntityDamageByEntity(Main pl) {
        super(pl);
    }

    /**
     * HIGHEST runs after lower-priority handlers, and ignoreCancelled skips events that are
     * already cancelled.
     */
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onDamageByEntity(EntityDamageByEntityEvent event){
        if (!(event.getDamager() instanceof Player)) return;
        final Player player = (Player) event.getDamager();
        if (API.hasEnableRide(player.getName())) event.setCancelled(true);
    }
}
