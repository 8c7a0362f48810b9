/* Stand-in of the game server's plugin API: only the members that the plug-ins call (see README). */
package org.bukkit;

public enum Sound {
    ENDERMAN_TELEPORT
}
