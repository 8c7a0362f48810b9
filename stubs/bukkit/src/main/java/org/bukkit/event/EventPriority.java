/* Stand-in of the game server's plugin API: only the members that the plug-ins call (see README). */
package org.bukkit.event;

/** Handlers run from the lowest priority to the highest, MONITOR last. */
public enum EventPriority {
    LOWEST, LOW, NORMAL, HIGH, HIGHEST, MONITOR
}
