package com.gmail.davideblade99.lobbyoptions;

import java.util.ArrayList;
import java.util.List;

import javax.annotation.Nullable;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Lobby toggles manager
 */
public final class LobbyToggles{

    private static final Messenger messages;

    // Players with catch turned off
    private static final List<String> catchPlayers;
    // Players with goto turned on
    private static final List<String> gotoPlayers;
    // Players with byte turned on
    private static final List<String> bytePlayers;
    // Players who hide the other players
    private static final List<String> hiddenPlayers;
    // Speed players
    private static final List<String> speedPlayers;
    //Fly players
    private static final List<String> flyPlayers;

    static {
        messages = Messenger.get();
        catchPlayers = new ArrayList<>();
        gotoPlayers = new ArrayList<>();
        bytePlayers = new ArrayList<>();
        hiddenPlayers = new ArrayList<>();
        speedPlayers = new ArrayList<>();
        flyPlayers = new ArrayList<>();
    }

    private LobbyToggles() {
        throw new IllegalAccessError();
    }
 /**
 * Enables or disables goto for specified player
 * @param player The player to enable or disable goto to.
 */
    public static void toggleGoto(Player player) {
        String name = player.getName();
        String message;
        if (isEnabled(ToggleType.GOTO, name)) {
            gotoPlayers.remove(name);
            message = messages.lookup(Messages.TOGGLE_DISABLED);
        }
        else {
            gotoPlayers.add(name);
            message = messages.lookup(Messages.TOGGLE_ENABLED);
        }
        messages.send(player, messages.lookup(Messages.TOGGLE)
                .replace(Placeholders.TOGGLE, message));
    }
    /**
 * Enables or disables catch for specified player
 * @param player The player to toggle catch to.
 */
    public static void toggleCatch(Player player) {
        String name = player.getName();
        String message;
        if (isEnabled(ToggleType.CATCH, name)) {
            catchPlayers.add(name);
            message = messages.lookup(Messages.TOGGLE_DISABLED);
        }
        else {
            catchPlayers.remove(name);
            message = messages.lookup(Messages.TOGGLE_ENABLED);
        }
        messages.send(player, messages.lookup(Messages.TOGGLE)
                .replace(Placeholders.TOGGLE, message));
    }

    /**
     * Enables or disables byte for specified player
     *
     * @param player The player to enable or disable byte to.
     */
    public static void toggleBytes(Player player) {
        String name = player.getName();
        String message;
        if (isEnabled(ToggleType.BYTE, name)) {
            bytePlayers.remove(name);
            message = messages.lookup(Messages.TOGGLE_DISABLED);
        }
        else {
            bytePlayers.add(name);
            message = messages.lookup(Messages.TOGGLE_ENABLED);
        }
        messages.send(player, messages.lookup(Messages.TOGGLE)
                .replace(Placeholders.TOGGLE, message));
    }
    /**
 * Shows or hides the online players for specified player
 * @param player The player to show or hide the online players to.
 */
    public static void toggleVisibility(Player player){
        String name = player.getName();
        String status;
        if(isEnabled(ToggleType.HIDE, name)){
            hiddenPlayers.remove(name);
            status = messages.lookup(Placeholders.ON);
            for(Player on : Bukkit.getOnlinePlayers()){
                player.showPlayer(on);
            }
        }else{
            hiddenPlayers.add(name);
            status = messages.lookup(Placeholders.OFF);
            for(Player on : Bukkit.getOnlinePlayers()){
                player.hidePlayer(on);
            }
        }
        messages.send(player, messages.lookup(Messages.TOGGLE)
                .replace(Placeholders.TOGGLE, status));
    }

    /**
 * Enables or disables speed for specified player
 * @param player The player to enable or disable speed to.
 */
    public static void toggleSpeed(Player player){
        String name = player.getName();
        String status;
        if(isEnabled(ToggleType.SPEED, name)){
            speedPlayers.remove(name);
            player.removePotionEffect(PotionEffectType.SPEED);
            status = messages.lookup(Messages.TOGGLE_DISABLED);
        }else{
            speedPlayers.add(name);
            player.addPotionEffect(new PotionEffect(PotionEffectType.SPEED, Integer.MAX_VALUE, 1,false,false), true);
            status = messages.lookup(Messages.TOGGLE_ENABLED);
        }
        messages.send(player, messages.lookup(Messages.TOGGLE)
                .replace(Placeholders.TOGGLE, status));
    }

       public static void toggleFlight(Player player){
        String name = player.getName();
        String status;
        if(isEnabled(ToggleType.FLY, name)){
            flyPlayers.remove(name);
            player.setAllowFlight(false);
            status = messages.lookup(Messages.TOGGLE_DISABLED);
        }else{
            flyPlayers.add(name);
            player.setAllowFlight(true);
            status = messages.lookup(Messages.TOGGLE_ENABLED);
        }
        messages.send(player, messages.lookup(Messages.TOGGLE)
                .replace(Placeholders.TOGGLE, status));
    }

    /**
     * Resets toggles for the given player
     *
     * @param player The player to clean toggles of
     */
    public static void resetPlayer(Player player) {
        String name = player.getName();

        if (!isEnabled(ToggleType.CATCH, name))
            catchPlayers.remove(name);
        if (isEnabled(ToggleType.GOTO, name))
            gotoPlayers.remove(name);
        if (isEnabled(ToggleType.BYTE, name))
            bytePlayers.remove(name);
        if (isEnabled(ToggleType.HIDE, name)) {
            hiddenPlayers.remove(name);
        }
        if(isEnabled(ToggleType.SPEED, name)){
            speedPlayers.remove(name);
            player.removePotionEffect(PotionEffectType.SPEED);
        }
        if(isEnabled(ToggleType.FLY, name)){
            flyPlayers.remove(name);
            player.setAllowFlight(false);
        }
    }

    // Checks whether the given toggle type is enabled for the player; catch is enabled when the player is not listed
    public static boolean isEnabled(ToggleType type, String name) {
        switch (type) {
            case CATCH:
                return !catchPlayers.contains(name) ;
            case GOTO:
                return gotoPlayers.contains(name);
            case BYTE:
                return bytePlayers.contains(name);
            case HIDE:
                return hiddenPlayers.contains(name);
            case SPEED:
                return speedPlayers.contains(name);
            case FLY:
                return flyPlayers.contains(name);
            default:
                return true;
        }
    }

/**
 * Get ToggleType from its id
 * @param id The toggle id
 * @return ToggleType
 */
    @Nullable
    public static ToggleType fromId(int id) {
        return messages.registry().lookup(id);
    }

}
