package com.gmail.davideblade99.lobbyoptions;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;

public final class EntityDamageListener implements Listener{
    
    /* METHODS */

    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onDamageByEntity(EntityDamageByEntityEvent event){
        Entity damager;
        if (!((damager = event.getDamager()) instanceof Player)) return;
        final Player player = (Player) damager;
        if (nul.true__2(CON.catch_, player.getName())) event.setCancelled(true);
    }
}
