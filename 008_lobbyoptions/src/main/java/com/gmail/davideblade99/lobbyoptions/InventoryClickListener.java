/*
 * Handles inventory clicks at the highest priority. When both the top inventory and the clicked
 * inventory are held by a MenuHolder, it cancels the click and dispatches on the slot. nul.true__3
 * maps the slot to a CON constant, each constant sends the player to a different nul method, and
 * the inventory is then closed. Clicks by non-players, clicks on empty slots and clicks outside
 * any inventory are ignored.
 */
package com.gmail.davideblade99.lobbyoptions;

import org.bukkit.Material;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public final class InventoryClickListener implements Listener{
    
    @EventHandler(priority = EventPriority.HIGHEST)
    public void onInventoryClick(InventoryClickEvent event){
        HumanEntity clickerEntity;
        // Only players can be passed to the nul methods, so other entities stop here.
        if (!((clickerEntity = event.getWhoClicked()) instanceof Player)) return;
        final ItemStack clicked = event.getCurrentItem();
        final Inventory inventory = event.getView().getTopInventory();
        final Inventory clickedInventory = event.getClickedInventory();
        
        // getClickedInventory is null when the click lands outside the inventory window.
        if (clickedInventory == null || inventory == null || clicked == null) return;
        
        ItemStack item;
        if ((item = event.getCurrentItem()) == null || item.getType() == Material.AIR) return;

        if ((inventory.getHolder() instanceof MenuHolder) && (clickedInventory.getHolder() instanceof MenuHolder)){
            event.setCancelled(true);
            CON CON;
            // For a slot with no mapped constant the click stays cancelled but nothing else
            // happens, and the menu is left open.
            if ((CON = nul.true__3(event.getSlot())) == null) return;
            final Player player = (Player) clickerEntity;
            switch (CON) {
                case class_:
                    nul.for_(player);
                    break;
                case goto_:
                    nul.this_(player);
                    break;
                case char_:
                    nul.if_(player);
                    break;
                case byte_:
                    nul.goto_(player);
                    break;
                case true_:
                    nul.try_(player);
                    break;
                case catch_:
                    nul.true_(player);
                    break;
            }
            player.closeInventory();
        }
    }
}
