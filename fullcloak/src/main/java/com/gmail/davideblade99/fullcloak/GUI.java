/*
 * Handles clicks in the particle menus defined under Menus in the plugin config. The clicked
 * inventory's title picks the menu and the click is cancelled. The item whose configured Slot
 * equals the clicked slot moves the player into the list for that particle. The eight public
 * static lists are shared across all menus, and a player is in at most one of them, since each
 * selection first removes the player from all eight.
 */
package com.gmail.davideblade99.fullcloak;

import com.gmail.davideblade99.fullcloak.utils.API;
import com.gmail.davideblade99.fullcloak.utils.ChatUtilities;
import com.gmail.davideblade99.fullcloak.utils.InventoryUtilities;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

/**
 * The particle menus of config.yml ("Menus"). Each item is named after a particle: a click puts
 * the player in the list of that particle, which Events shows when the player hides or moves.
 */
public class GUI implements Listener {
    
    public static ArrayList<Player> heart = new ArrayList<Player>();
    
    public static ArrayList<Player> lava_pop = new ArrayList<Player>();
    
    public static ArrayList<Player> mobspawner_flames = new ArrayList<Player>();
    
    public static ArrayList<Player> note = new ArrayList<Player>();
    
    public static ArrayList<Player> potion_break = new ArrayList<Player>();
    
    public static ArrayList<Player> smoke = new ArrayList<Player>();
    
    public static ArrayList<Player> villager_thundercloud = new ArrayList<Player>();
    
    public static ArrayList<Player> ender_signal = new ArrayList<Player>();
    
    private Main plugin;
    
    public GUI(Main plugin) {
        
        this.plugin = plugin;
        InventoryUtilities.setPlugin(plugin);
    }
    
    @EventHandler
    public void onInventoryClick(InventoryClickEvent event) {
        
        // Ignores clicks by non-players and clicks on a slot that holds no item.
        if (!(event.getWhoClicked() instanceof Player) || event.getCurrentItem() == null) {
            return;
        }
        
        for (String menu : plugin.getConfig().getConfigurationSection("Menus").getKeys(false)) {
            
            // Menus are told apart by their title, as InventoryUtilities.openMenu sets it.
            if (!event.getInventory().getName().equals(plugin.getConfig().getString("Menus." + menu + ".Settings.Name").replace('&', '§'))) {
                continue;
            }
            
            // Cancelled before the inventory check, so items cannot be taken or moved, even in the
            // player's own inventory while the menu is open.
            event.setCancelled(true);
            if (!event.getClickedInventory().equals(event.getView().getTopInventory())) {
                return; // A click in the player's own inventory
            }
            Player player = (Player) event.getWhoClicked();
            for (String item : plugin.getConfig().getConfigurationSection("Menus." + menu + ".Items").getKeys(false)) {
                
                // An item must sit at the clicked slot, pass API.isCorrectEffect and have a list
                // in players; an item named after any other particle is ignored.
                if (plugin.getConfig().getInt("Menus." + menu + ".Items." + item + ".Slot") == event.getSlot() && API.isCorrectEffect(item) && players(item) != null) {
                    
                    // Removing the player from all eight lists first keeps one particle per
                    // player; remove does nothing for a list that does not hold them.
                    for (List<Player> players : Arrays.asList(heart, lava_pop, mobspawner_flames, note, potion_break, smoke, villager_thundercloud, ender_signal)) {
                        players.remove(player);
                    }
                    players(item).add(player);
                    ChatUtilities.sendMessage(player, Messages.getMessage("Particles-Selected").replace("%particle", item));
                    player.closeInventory();
                }
            }
            // Stops after the first menu whose title matches, even when no item was at the clicked
            // slot.
            return;
        }
    }
    
    // The list of the players who chose the particle, or null for a particle with no list
    private static ArrayList<Player> players(String particle) {
        
        // Upper-casing makes the item key case-insensitive: "Heart" and "heart" both give the
        // heart list, while an unlisted name such as "flame" gives null.
        switch (particle.toUpperCase()) {
            case "HEART":
                return heart;
            case "LAVA_POP":
                return lava_pop;
            case "MOBSPAWNER_FLAMES":
                return mobspawner_flames;
            case "NOTE":
                return note;
            case "POTION_BREAK":
                return potion_break;
            case "SMOKE":
                return smoke;
            case "VILLAGER_THUNDERCLOUD":
                return villager_thundercloud;
            case "ENDER_SIGNAL":
                return ender_signal;
            default:
                return null;
        }
    }
    
}
