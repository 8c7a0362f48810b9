/*
 * Loads the menu settings once per instance from the plugin configuration: a name, a colored
 * prefix and title, an inventory size, and one MenuItem per key of a configuration section. Each
 * key becomes a CON type. The super_ type gets a single ItemStack; every other type gets two,
 * built from two sub-sections. MenuUtils.open later uses the size, title and items, and
 * getTypeForSlot maps a clicked slot back to its type.
 */
package com.gmail.davideblade99.lobbyoptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.bukkit.ChatColor;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemStack;

public final class Config {
    /**
     * Holds MenuItem objects in the order the section keys were read; getTypeForSlot relies on
     * that order.
     */
    private final List items = new ArrayList();
    private final byte size;
    private final String prefix;
    private final String title;
    /**
     * Static, so LobbyOptions.getInstance() must already return the plugin when this class is
     * first loaded.
     */
    private static final FileConfiguration config = LobbyOptions.getInstance().getConfig();
    private final String name;

    public String getTitle() {
        return title;
    }

    public Config() {
        final File file = AUx.goto_;
        if (!file.exists()) {
            AUx.true_(NUL.true__2(""), file);
        }
        // Only prefix and title get '&' codes translated; name is kept exactly as configured.
        name = config.getString(MenuUtils.decrypt(""), NUL.true__2(""));
        prefix = ChatColor.translateAlternateColorCodes('&', config.getString(MenuUtils.decrypt(""), NUL.true__2("")));
        title = ChatColor.translateAlternateColorCodes('&', config.getString(MenuUtils.decrypt(""), NUL.true__2("")));
        // The cast to byte wraps values above 127, so 256 becomes 0. Bukkit also rejects inventory
        // sizes that are not a multiple of 9, such as 36 changed to 40.
        size = (byte) config.getInt(MenuUtils.decrypt(""), 36);
        // If the section is missing it is null, and getKeys throws NullPointerException.
        final ConfigurationSection section = config.getConfigurationSection(NUL.true__2(""));
        for (final String typeString : section.getKeys(false)) {
            // Section keys must match a CON constant after upper-casing, or valueOf throws
            // IllegalArgumentException. Upper-casing uses the default locale here, unlike the
            // Locale.ENGLISH call below.
            final CON type = CON.valueOf(typeString.toUpperCase());
            ItemStack[] itemStack;
            if (type == CON.super_) {
                itemStack = new ItemStack[1];
                final ItemBuilder builder = new ItemBuilder(NUL.true_(section.getString(typeString + MenuUtils.decrypt("")), true),
                        (short) section.getInt(typeString + NUL.true__2("")));
                builder.setDisplayName(section.getString(typeString + MenuUtils.decrypt("")));
                builder.setLore(section.getStringList(typeString + NUL.true__2("")));
                // With the default "" or an unknown name, getByName returns null, and
                // ItemBuilder.addEnchant then adds nothing.
                final Enchantment enchant = Enchantment.getByName(section.getString(typeString + MenuUtils.decrypt(""), "")
                        .toUpperCase(Locale.ENGLISH).replaceAll(NUL.true__2(""), MenuUtils.decrypt("")));
                builder.addEnchant(enchant);
                itemStack[0] = builder.build();
            } else {
                itemStack = new ItemStack[2];
                final String[] paths = {NUL.true__2(""), MenuUtils.decrypt("")};
                // Index i of paths decides the array slot, so subSection paths[0] fills items[0]
                // and paths[1] fills items[1]. MenuUtils.open chooses between exactly these two.
                for (byte i = 0; i < 2; i++) {
                    final ConfigurationSection subSection = section.getConfigurationSection(typeString + NUL.true__2("") + paths[i]);
                    final ItemBuilder builder = new ItemBuilder(NUL.true_(subSection.getString(MenuUtils.decrypt("")), true),
                            (short) subSection.getInt(NUL.true__2("")));
                    builder.setDisplayName(subSection.getString(MenuUtils.decrypt("")));
                    builder.setLore(subSection.getStringList(NUL.true__2("")));
                    final Enchantment enchant = Enchantment.getByName(subSection.getString(MenuUtils.decrypt(""), "")
                            .toUpperCase(Locale.ENGLISH).replaceAll(NUL.true__2(""), MenuUtils.decrypt("")));
                    builder.addEnchant(enchant);
                    itemStack[i] = builder.build();
                }
            }
            // A missing slot defaults to -1, and the byte cast wraps large slots, for example 130
            // to -126.
            items.add(new MenuItem(type, (byte) section.getInt(typeString + NUL.true__2(""), -1), itemStack));
        }
    }

    public String getName() {
        return name;
    }

    public byte getSize() {
        return size;
    }

    public String getPrefix() {
        return prefix;
    }

    public List getItems() {
        return items;
    }

    /**
     * Linear scan: if two items share a slot, the first one loaded wins. Returns null when no item
     * sits on the slot.
     */
    public CON getTypeForSlot(final int slot) {
        for (final MenuItem item : (List<MenuItem>) items) {
            if (item.getSlot() == slot) {
                return item.getType();
            }
        }
        return null;
    }
}
