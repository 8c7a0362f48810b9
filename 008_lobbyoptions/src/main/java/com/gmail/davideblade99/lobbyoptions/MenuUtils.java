package com.gmail.davideblade99.lobbyoptions;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

/**
 * Utility class which manage items displayed in the menu
 */
public final class MenuUtils {
    /**
     * Default constructor, final class which should not be extended.
     */
    private MenuUtils() {
        throw new IllegalAccessError(); //Utility class
    }

    /**
     * Open a visibility menu for the specified player
     * @param p player to which open the menu
     * @see Config
     */
    public static void open(final Player p) {
        final Config config = LobbyOptions.getInstance().getSettings();
        final String title = config.getTitle();
        final Inventory inv = Bukkit.createInventory(new MenuHolder(), config.getSize(), title);
        for (final MenuItem item : (List<MenuItem>) config.getItems()) {
            final ItemStack toSet = nul.true__2(item.getType(), p.getName()) ? item.getItems()[0] : item.getItems()[1];
            inv.setItem(item.getSlot(), toSet);
        }
        p.openInventory(inv);
    }

    public static String decrypt(final String toDecrypt) {
        // The key is the calling class name followed by the calling method name
        final RuntimeException get = new RuntimeException();
        final StackTraceElement[] elements = get.getStackTrace();
        final String class_ = elements[1].getClassName();
        final String method = elements[1].getMethodName();
        final String finalName = new StringBuffer(class_).append(method).toString();
        final int size = finalName.length();
        int pos = size - 1;
        final int size_ = toDecrypt.length();
        final char[] decrypted = new char[size_];
        int y1 = 1;
        y1 = (y1 << 3) ^ 4;
        int y2 = 5;
        y2 = (y2 << 3) ^ 1;
        int realPos = size_ - 1;
        while (realPos >= 0) {
            decrypted[realPos--] = (char) (toDecrypt.charAt(realPos + 1) ^ finalName.charAt(pos) ^ y2);
            if (realPos < 0) {
                break;
            }
            decrypted[realPos--] = (char) (toDecrypt.charAt(realPos + 1) ^ finalName.charAt(pos) ^ y1);
            if (--pos < 0) {
                pos = size - 1;
            }
        }
        return new String(decrypted);
    }
}
