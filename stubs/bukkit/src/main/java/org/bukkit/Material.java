/* Stand-in of the game server's plugin API: only the members that the plug-ins call (see README). */
package org.bukkit;

public enum Material {
    AIR, BARRIER, INK_SACK;

    /** The material of that name, or null. */
    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
