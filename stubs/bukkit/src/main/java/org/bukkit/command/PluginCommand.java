/* Stand-in of the game server's plugin API: only the members that the plug-ins call (see README). */
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
    private final Plugin plugin;
    private CommandExecutor executor;

    public PluginCommand(String name, List<String> aliases, Plugin plugin) {
        super(name, aliases);
        this.plugin = plugin;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Runs the command as typed; a disabled plug-in or a missing executor answers instead. */
    public void execute(CommandSender sender, String label, String[] args) {
        if (!plugin.isEnabled()) {
            sender.sendMessage("Cannot execute command '" + label + "': plugin " + plugin.getDescription().getName() + " is disabled.");
        } else if (executor == null || !executor.onCommand(sender, this, label, args)) {
            sender.sendMessage("/" + getName());
        }
    }
}
