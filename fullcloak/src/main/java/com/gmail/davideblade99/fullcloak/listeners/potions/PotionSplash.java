/*
 * Cancels any splash potion thrown by a player in the inherited invisible collection and sends
 * that player the No-Hit-Player-When-Invisible message.
 */
package com.gmail.davideblade99.fullcloak.listeners.potions;

import com.gmail.davideblade99.fullcloak.Main;
import com.gmail.davideblade99.fullcloak.Messages;
import com.gmail.davideblade99.fullcloak.listeners.FullCloakListener;
import com.gmail.davideblade99.fullcloak.utils.ChatUtilities;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.entity.PotionSplashEvent;
import org.bukkit.projectiles.ProjectileSource;

public class PotionSplash extends FullCloakListener {
    public PotionSplash(Main plugin) {
        super(plugin);
    }

    /**
     * HIGHEST priority runs this after lower-priority handlers have handled the event.
     */
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onPotionSplash(final PotionSplashEvent event) {
        // Splashes that are already cancelled return early, so the player gets no message for
        // them.
        if (event.isCancelled()) return;

        ProjectileSource src = event.getPotion().getShooter();
        // The shooter may be a non-player source or null, and instanceof rejects both.
        if (!(src instanceof Player)) return;

        Player player = (Player) src;
        if (invisible.contains(player)) {
            event.setCancelled(true);
            ChatUtilities.sendMessage(player, Messages.getMessage("No-Hit-Player-When-Invisible"));
        }
    }
}
