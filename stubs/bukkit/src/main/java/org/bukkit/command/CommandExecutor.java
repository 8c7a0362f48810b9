/* Stand-in of the game server's plugin API: only the members that the plug-ins call (see README). */
package org.bukkit.command;

public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
