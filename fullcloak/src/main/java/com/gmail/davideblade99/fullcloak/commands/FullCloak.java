/*
 * Handles the /fullcloak command in three ways. With no arguments it prints usage lines. The words
 * enable, disable and menu act on the sending player once they hold fullcloak.hide, and any other
 * first argument is looked up as an online player for holders of fullcloak.see. The static disable
 * list is the shared state Events reads to leave a player alone, and disabling also ends a current
 * hiding through Events.invisible. Each path returns true, so Bukkit never prints the command's
 * own usage text.
 */
package com.gmail.davideblade99.fullcloak.commands;

import com.gmail.davideblade99.fullcloak.Main;
import com.gmail.davideblade99.fullcloak.Messages;
import com.gmail.davideblade99.fullcloak.events.Events;
import com.gmail.davideblade99.fullcloak.utils.ChatUtilities;
import com.gmail.davideblade99.fullcloak.utils.InventoryUtilities;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * /fullcloak enable|disable turns hiding by sneaking on or off for the sender, /fullcloak menu
 * NAME opens a particle menu, and /fullcloak PLAYER tells whether that player is invisible.
 */
public class FullCloak implements CommandExecutor {
    
    /**
     * Players who turned FullCloak off for themselves; Events skips them.
     */
    public static ArrayList<Player> disable = new ArrayList<Player>();
    
    private Main plugin;
    
    public FullCloak(Main plugin) {
        
        this.plugin = plugin;
    }
    
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        
        if (args.length == 0) {
            sender.sendMessage(new String[] { "§b/fullcloak enable|disable §7- Turn hiding by sneaking on or off.", "§b/fullcloak menu <name> §7- Choose your particles.", "§b/fullcloak <player> §7- Tell whether a player is invisible." });
            return true;
        }
        
        // Matching ignores case, and these words are tested before the player lookup, so they take
        // precedence over a player of the same name.
        if (args[0].equalsIgnoreCase("enable") || args[0].equalsIgnoreCase("disable") || args[0].equalsIgnoreCase("menu")) {
            
            // All three words act on the sender, so a console or other non-player sender only gets
            // an error.
            if (!(sender instanceof Player)) {
                ChatUtilities.sendMessage(sender, Messages.getMessage("Command-Only-For-Player"));
                return true;
            }
            Player player = (Player) sender;
            if (!player.hasPermission("fullcloak.hide")) {
                ChatUtilities.sendMessage(player, Messages.getMessage("No-Permission"));
            } else if (args[0].equalsIgnoreCase("menu")) {
                // With no second argument the menu receives an empty string as the name.
                InventoryUtilities.openMenu(player, args.length > 1 ? args[1] : "");
            } else if (args[0].equalsIgnoreCase("enable")) {
                // remove returns true only when the player was in the list, so one call both
                // re-enables the player and picks the message.
                ChatUtilities.sendMessage(player, Messages.getMessage(disable.remove(player) ? "Plugin-Enabled-For-Player" : "Already-Enabled"));
            } else if (disable.contains(player)) {
                ChatUtilities.sendMessage(player, Messages.getMessage("Already-Disabled"));
            } else {
                disable.add(player);
                ChatUtilities.sendMessage(player, Messages.getMessage("Plugin-Disabled-For-Player"));
                // Events ignores disabled players, so one who is hidden now is shown here.
                if (Events.invisible.remove(player)) {
                    for (Player players : Bukkit.getOnlinePlayers()) {
                        players.showPlayer(player);
                    }
                    // 0.1 and 0.2 are the same values Events restores whenever it shows a player
                    // again.
                    player.setFlySpeed(0.1f);
                    player.setWalkSpeed(0.2f);
                    ChatUtilities.sendMessage(player, Messages.getMessage("Disable-With-Command"));
                }
            }
            return true;
        }
        
        if (!sender.hasPermission("fullcloak.see")) {
            ChatUtilities.sendMessage(sender, Messages.getMessage("No-Permission"));
        } else if (Bukkit.getPlayer(args[0]) == null) {
            // %player is filled with the text as typed, since no Player was found.
            ChatUtilities.sendMessage(sender, Messages.getMessage("Player-Not-Online").replace("%player", args[0]));
        } else {
            Player target = Bukkit.getPlayer(args[0]);
            // The name shown comes from the found Player, so it can differ in case from what was
            // typed.
            ChatUtilities.sendMessage(sender, Messages.getMessage(Events.invisible.contains(target) ? "Invisible-Player" : "Visible-Player").replace("%player", target.getName()));
        }
        return true;
    }
    
}
