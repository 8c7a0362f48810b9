/* Stand-in of the game server's plugin API: only the members that the plug-ins call (see README). */
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.ChatColor;

/**
 * A concrete class here, whereas Bukkit's ItemMeta is an interface that the server implements.
 */
public class ItemMeta {
    private String displayName;
    private List<String> lore;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String name) {
        displayName = name;
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    public ItemMeta copy() {
        ItemMeta copy = new ItemMeta();
        copy.displayName = displayName;
        copy.setLore(lore);
        return copy;
    }

    @Override
    public String toString() {
        return (displayName == null ? "" : " '" + ChatColor.stripColor(displayName) + "'")
                + (lore == null ? "" : " lore " + ChatColor.stripColor(String.join(" / ", lore)));
    }
}
