/* Stand-in of the game server's plugin API: only the members that the plug-ins call (see README). */
package org.bukkit.command;

public interface CommandSender {
    void sendMessage(String message);

    default void sendMessage(String[] messages) {
        for (String message : messages) {
            sendMessage(message);
        }
    }

    boolean hasPermission(String permission);
}
