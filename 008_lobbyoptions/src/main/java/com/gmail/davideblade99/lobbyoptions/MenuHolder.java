/*
 * Marks inventories made by MenuUtils.open as this plugin's menu. It holds no inventory, so
 * getInventory always throws.
 */
package com.gmail.davideblade99.lobbyoptions;

import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

/**
 * Inventory holder for the menu.
 */
public final class MenuHolder implements InventoryHolder {
    @Override
    public Inventory getInventory() {
        throw new UnsupportedOperationException();
    }
}
