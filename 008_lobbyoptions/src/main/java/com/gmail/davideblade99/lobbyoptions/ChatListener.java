/*
 * Filters chat at HIGHEST priority and skips messages that are already cancelled. A sender who
 * fails the nul.true__2 check for CON.char_ has the message cancelled and gets a configured reply.
 * Otherwise each online player who fails the same check is dropped from the recipients.
 */
package com.gmail.davideblade99.lobbyoptions;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public final class ChatListener implements Listener {
    @EventHandler(priority = EventPriority.HIGHEST, ignoreCancelled = true)
    public void onChat(final AsyncPlayerChatEvent event) {
        final Player player = event.getPlayer();
        if (!nul.true__2(CON.char_, player.getName())) {
            event.setCancelled(true);
            Messages.send(player, LobbyOptions.getInstance().getConfigString(NUL.true__2("")));
        }
        else {
            // Removing a player from the recipient set hides only this message from them; the
            // sender's message still reaches everyone else.
            for (final Player recipient : Bukkit.getOnlinePlayers()) {
                if (!nul.true__2(CON.char_, recipient.getName())){
                    event.getRecipients().remove(recipient);
                }
            }
        }
    }
}
