/*
 * Turns clicks in the options menu into option toggles. The menu is recognised by comparing the
 * inventory name with the configured "Menu title" after & becomes §. Every click there is
 * cancelled, and a click on a non-air item in the top inventory is mapped by slot, through
 * API.getTypeOfItem, to one of the API toggle methods, after which the menu closes.
 */
package com.gmail.davideblade99.lobbyoptions.listeners.inventories;

import com.gmail.davideblade99.lobbyoptions.Main;
import com.gmail.davideblade99.lobbyoptions.listeners.LobbyOptionsListener;
import com.gmail.davideblade99.lobbyoptions.utils.API;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class InventoryClick extends LobbyOptionsListener {

	public InventoryClick(Main pl) {
		super(pl);
	}

	@EventHandler(priority = EventPriority.HIGHEST)
	public void onInventoryClick(InventoryClickEvent event) {
		// Leaves early for non-player clickers and for clicks with no inventory or item, so the
		// later cast and calls never see these cases.
		if (!(event.getWhoClicked() instanceof Player)) {
			return;
		} else if (event.getClickedInventory() == null) {
			return;
		} else if (event.getView().getTopInventory() == null) {
			return;
		} else if (event.getCurrentItem() == null) {
			return;
		}

		// The title comparison needs the colour conversion, e.g. a configured "&6Options" matches
		// an inventory named "§6Options".
		if (event.getInventory().getName().equals(plugin.getConfig().getString("Menu title").replace("&", "§"))) {
			event.setCancelled(true); // No permission to drag items
			if (!event.getClickedInventory().equals(event.getView().getTopInventory())) {
				return; // A click in the player's own inventory
			}
			ItemStack clicked = event.getCurrentItem();
			if (clicked.getType() == null || clicked.getType() == Material.AIR) {
				return; 
			}
			// The slot is narrowed to a byte for getTypeOfItem; null means the slot matches no
			// configured entry.
			String type = API.getTypeOfItem((byte) event.getSlot());
			if (type == null) {
				return;
			}
			Player player = (Player) event.getWhoClicked();
			switch (type) {
				case "Chat" : {
					API.toggleChat(player.getName());
					break;
				}
				case "DoubleJump" : {
					API.toggleJump(player.getName());
					break;
				}
				case "RidePlayers" : {
					API.toggleRide(player.getName());
					break;
				}
				case "HidePlayers" : {
					API.toggleShowPlayers(player.getName());
					break;
				}
				case "DoubleSpeed" : {
					API.toggleSpeed(player.getName());
					break;
				}
				case "Fly" : {
					API.toggleFly(player.getName());
					break;
				}
				// Close toggles nothing but still falls through to closeInventory below.
				case "Close" : {
					break;
				}
				// Any other type returns without closing the menu.
				default : {
					return;
				}
			}
			player.closeInventory();
		}
	}
}
