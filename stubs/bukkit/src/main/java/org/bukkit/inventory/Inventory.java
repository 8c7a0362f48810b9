/* Stand-in of the game server's plugin API: only the members that the plug-ins call (see README). */
package org.bukkit.inventory;

import org.bukkit.ChatColor;

public class Inventory {
    private final String title;
    private final ItemStack[] items;

    /**
     * The holder is ignored here; Bukkit keeps it and returns it from getHolder.
     */
    public Inventory(InventoryHolder holder, int size, String title) {
        this.title = title;
        this.items = new ItemStack[size];
    }

    public String getName() {
        return title;
    }

    public int getSize() {
        return items.length;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("'" + ChatColor.stripColor(title) + "' (" + items.length + " slots)");
        for (int slot = 0; slot < items.length; slot++) {
            if (items[slot] != null) {
                text.append("\n    slot ").append(slot).append(": ").append(items[slot]);
            }
        }
        return text.toString();
    }
}
