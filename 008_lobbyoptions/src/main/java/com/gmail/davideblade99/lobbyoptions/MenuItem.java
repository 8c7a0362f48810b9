/*
 * Pairs a CON type, an inventory slot and the ItemStack variants shown there. Config builds one
 * per configured entry, and MenuUtils.open places items[0] or items[1] into slot. getItems returns
 * the stored array itself, so changes to it are visible to every caller.
 */
package com.gmail.davideblade99.lobbyoptions;

import org.bukkit.inventory.ItemStack;

public final class MenuItem {
	private final CON type;
	private final ItemStack[] items;
	private final byte slot;

	MenuItem(final CON type, final byte slot, final ItemStack[] items) {
		this.type = type;
		this.slot = slot;
		this.items = items;
	}

	/**
	 * @return the items
	 */
	public ItemStack[] getItems() {
		return items;
	}

	/**
	 * @return the slot
	 */
	public byte getSlot() {
		return slot;
	}

	/**
	 * @return the type
	 */
	public CON getType() {
		return type;
	}
}
