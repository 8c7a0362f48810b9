/*
 * Builds and opens an inventory menu described under the Menus config section. openMenu matches
 * the requested name case-insensitively against that section's direct keys, sizes the inventory
 * from Row, fills it from each entry under Items, and opens it for the player. If no name matches,
 * the player is sent Menu-Not-Found. setPlugin must be called first.
 */
package com.gmail.davideblade99.fullcloak.utils;

import com.gmail.davideblade99.fullcloak.Main;
import com.gmail.davideblade99.fullcloak.Messages;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class InventoryUtilities {
    
    public static HashMap<Player, Effect> particles = new HashMap<>();
    
    private static Main plugin;

    public static void setPlugin(Main pl) {
        plugin = pl;
    }
    
    /*
     * Opens the menu with the given name, if it exists.
     */
    public static void openMenu(Player player, String menuArg) {
        for (String menu : plugin.getConfig().getConfigurationSection("Menus").getKeys(false)) // Only the direct keys of the section.
            if (menuArg.equalsIgnoreCase(menu)) {
                // Row counts rows of nine slots, so Row 3 gives a 27-slot inventory; each '&' in
                // Name becomes '§' so colour codes apply.
                Inventory inv = Bukkit.createInventory(
                        null, plugin.getConfig().getInt("Menus." + menu + ".Settings.Row") * 9,
                        plugin.getConfig().getString("Menus." + menu + ".Settings.Name").replace('&', '§'));

                for (String item : plugin.getConfig().getConfigurationSection("Menus." + menu + ".Items").getKeys(false)) {
                    // The material name is upper-cased before lookup, the amount is fixed at 1,
                    // and Data becomes the short damage value.
                    ItemStack it = new ItemStack(
                            Material.getMaterial(plugin.getConfig().getString("Menus." + menu + ".Items." + item + ".Item").toUpperCase()),
                            1,
                            (short) plugin.getConfig().getInt("Menus." + menu + ".Items." + item + ".Data"));

                    // A Lore of exactly "//" means no lore; otherwise the whole string becomes a
                    // single lore line, with each '&' turned into '§'.
                    if (!plugin.getConfig().getString("Menus." + menu + ".Items." + item + ".Lore")
                            .equals("//")) { // If the item have a lore.
                        ArrayList<String> lore = new ArrayList<>();
                        lore.add(plugin.getConfig().getString("Menus." + menu + ".Items." + item + ".Lore").replace("&", "§"));
                        ItemMeta im = it.getItemMeta();

                        im.setLore(lore); // Add lore
                        it.setItemMeta(im);
                        // Slot selects the inventory position, and a later item with the same Slot
                        // replaces an earlier one.
                        inv.setItem(plugin.getConfig().getInt("Menus." + menu + ".Items." + item + ".Slot"), it); // Add the item
                    } else {
                        inv.setItem(plugin.getConfig().getInt("Menus." + menu + ".Items." + item + ".Slot"), it); // Add the item
                    }
                }
                player.openInventory(inv);
                // Only the first matching menu opens, and returning here also skips the not-found
                // message.
                return;
            }
        ChatUtilities.sendMessage(player, Messages.getMessage("Menu-Not-Found"));
    }
}
