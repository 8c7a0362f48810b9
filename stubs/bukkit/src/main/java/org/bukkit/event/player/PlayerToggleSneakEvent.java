/* Stand-in of the game server's plugin API: only the members that the plug-ins call (see README). */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Cancellable;

/** Fired before the player's sneaking state changes, so isSneaking() still gives the old state. */
public class PlayerToggleSneakEvent extends PlayerEvent implements Cancellable {
    public PlayerToggleSneakEvent(Player player) {
        super(player);
    }
}
