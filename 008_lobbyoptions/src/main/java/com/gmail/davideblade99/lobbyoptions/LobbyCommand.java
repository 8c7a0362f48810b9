/*
 * Handles the plugin's command. With no arguments it prints info lines that include the plugin
 * version. Otherwise args[0] selects a subcommand: reload, a help listing, opening the menu, or a
 * two-argument form that maps args[1] to one of the nul actions. Permission and player-only checks
 * answer with configured messages. Any other first argument is echoed back in an error line.
 */
package com.gmail.davideblade99.lobbyoptions;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class LobbyCommand implements CommandExecutor {
    /**
     * Injected through the constructor for message lookups, while reload and the version line go
     * through LobbyOptions.getInstance().
     */
    private final LobbyOptions plugin;

    @Override
    public boolean onCommand(final CommandSender sender, final Command command, final String label, final String[] args) {
        // Returns early, so args[0] is never read when args is empty.
        if (args.length == 0) {
            sender.sendMessage(new String[]{
                    NUL.true__2(""),
                    NUL.true__2(""),
                    NUL.true__2("") + LobbyOptions.getInstance().getDescription().getVersion(),
                    NUL.true__2("")});
            return true;
        }

        if (args[0].equalsIgnoreCase(NUL.true__2(""))) {
            if (sender.hasPermission(NUL.true__2(""))) {
                LobbyOptions.getInstance().reload();
                Messages.send(sender, plugin.getConfigString(NUL.true__2("")));
            }
            else {
                Messages.send(sender, plugin.getConfigString(NUL.true__2("")));
            }
        }
            
        else if (args[0].equalsIgnoreCase(NUL.true__2(""))) {
            sender.sendMessage(new String[]{
                    NUL.true__2(""),
                    NUL.true__2(""),
                    NUL.true__2(""),
                    NUL.true__2(""),
                    NUL.true__2("")});
        }

        else if (args[0].equalsIgnoreCase(NUL.true__2(""))) {
            // The console cannot open an inventory, so the refusal is logged to the console
            // instead of being sent through Messages.send.
            if (!(sender instanceof Player)) { //only a player can use this command
                Messages.logToConsole(plugin.getConfigString(NUL.true__2("")));
                return true;
            }
            final Player player = (Player) sender;
            if (player.hasPermission(NUL.true__2(""))) {
                MenuUtils.open(player);
            }
            else {
                Messages.send(player, plugin.getConfigString(NUL.true__2("")));
            }
        }

        else if (args[0].equalsIgnoreCase(NUL.true__2(""))) {
            if (!(sender instanceof Player)) { //only a player can use this command
                Messages.logToConsole(plugin.getConfigString(NUL.true__2("")));
                return true;
            }
            final Player player = (Player) sender;
            if (!player.hasPermission(NUL.true__2(""))) {
                Messages.send(player, plugin.getConfigString(NUL.true__2("")));
                return true;
            }
            // Exactly two arguments are required; for example "cmd x" or "cmd x a b" only gets the
            // usage reply.
            if (args.length != 2) {
                Messages.send(player, plugin.getConfigString(NUL.true__2("")));
                return true;
            }
            // Lowercasing makes target matching case-insensitive. Several branches accept either
            // of two words for the same nul call.
            final String target = args[1].toLowerCase();
            if (target.equals(NUL.true__2(""))) {
                nul.if_(player);
            }
            else if (target.equals(NUL.true__2("")) || target.equals(NUL.true__2(""))) {
                nul.this_(player);
            }
            else if (target.equals(NUL.true__2("")) || target.equals(NUL.true__2(""))) {
                nul.true_(player);
            }
            else if (target.equals(NUL.true__2("")) || target.equals(NUL.true__2(""))) {
                nul.goto_(player);
            }
            else if (target.equals(NUL.true__2("")) || target.equals(NUL.true__2(""))) {
                nul.for_(player);
            }
            else if (target.equals(NUL.true__2(""))) {
                nul.try_(player);
            }
            else {
                Messages.send(player, plugin.getConfigString(NUL.true__2("")));
            }
        }

        else {
            // Shows the unrecognised subcommand exactly as typed, wrapped in two configured
            // strings.
            Messages.send(sender, NUL.true__2("") + args[0] + NUL.true__2(""));
        }
        // Returning true on every path keeps Bukkit from printing the command's usage text from
        // plugin.yml.
        return true;
    }

    public LobbyCommand(final LobbyOptions plugin) {
        this.plugin = plugin;
    }
}
