package com.gmail.davideblade99.fullcloak.utils;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;

public class ChatUtilities {
    /**
     * Sends the message with its '&' colour codes translated.
     */
    public static void sendMessage(CommandSender receiver, String message) {
        receiver.sendMessage(ChatColor.translateAlternateColorCodes('&', message));
    }
}
