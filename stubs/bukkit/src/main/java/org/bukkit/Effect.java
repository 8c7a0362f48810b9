/* Stand-in of the game server's plugin API: only the members that the plug-ins call (see README). */
package org.bukkit;

public enum Effect {
    HEART, LAVA_POP, MOBSPAWNER_FLAMES, NOTE, POTION_BREAK, SMOKE, VILLAGER_THUNDERCLOUD, ENDER_SIGNAL
}
