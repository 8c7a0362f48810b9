package com.gmail.davideblade99.lobbyoptions;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Class to build ItemStack easily.
 */
public final class ItemBuilder {
	private final ItemStack item;
	private final ItemMeta meta;

	/**
	 * Create a new ItemBuilder from the given Material.<br>
	 * Material must not be null.
	 * @param type material from which do the ItemStack
	 * @param damage the damage of the material
	 */
	public ItemBuilder(final Material type, final short damage) {
		item = new ItemStack(type, 1, damage);
		meta = item.getItemMeta();
	}

	/**
	 * Add an enchant to the item.
	 * @param ench Enchantment to add
	 * @param lvl level of the enchantment
	 */
	private void addEnchant(final Enchantment ench, final int lvl) {
		if (ench == null) {
			return;
		}
		meta.addEnchant(ench, lvl, true);
	}

	/**
	 * Add an enchant to the item.
	 * @param ench Enchantment to add
	 */
	public void addEnchant(final Enchantment ench) {
		addEnchant(ench, 1);
	}

	/**
	 * Set the displayName of the item.
	 * @param displayName name of the item
	 */
	public void setDisplayName(final String displayName) {
		if (displayName == null) {
			return;
		}
		meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', displayName));
	}

	/**
	 * Set the lore of the item.
	 * @param lore String list
	 */
	public void setLore(final List lore) {
		final List translatedColor = new ArrayList();
		for (final String s : (List<String>) lore) {
			translatedColor.add(ChatColor.translateAlternateColorCodes('&', s));
		}
		meta.setLore(translatedColor);
	}
	
	/**
	 * Get the ItemStack built with the ItemBuilder.
	 * @return item builded
	 */
	public ItemStack build() {
		item.setItemMeta(meta);
		return item;
	}
}
