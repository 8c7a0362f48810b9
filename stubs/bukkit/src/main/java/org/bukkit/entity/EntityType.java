/* Stand-in of the game server's plugin API: only the members that the plug-ins call (see README). */
package org.bukkit.entity;

public enum EntityType {
    PLAYER, SNOWBALL, ARROW, EGG, ENDER_PEARL, FISHING_HOOK, SPLASH_POTION
}
