/* Stand-in of the game server's plugin API: only the members that the plug-ins call (see README). */
package org.bukkit.inventory;

import org.bukkit.entity.Player;

public class InventoryView {
    private final Player player;
    private final Inventory top;

    public InventoryView(Player player, Inventory top) {
        this.player = player;
        this.top = top;
    }

    public Player getPlayer() {
        return player;
    }

    public Inventory getTopInventory() {
        return top;
    }

    /** The player's own inventory. */
    public Inventory getBottomInventory() {
        return player.getInventory();
    }
}
