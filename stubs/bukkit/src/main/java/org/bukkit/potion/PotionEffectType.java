/* Stand-in of the game server's plugin API: only the members that the plug-ins call (see README). */
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

public final class PotionEffectType {
    private static final Map<String, PotionEffectType> BY_NAME = new HashMap<>();
    public static final PotionEffectType SPEED = getByName("SPEED");
    public static final PotionEffectType JUMP = getByName("JUMP");

    private final String name;

    private PotionEffectType(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The type of that name (upper-cased); the stand-in knows every name it is asked for. */
    public static PotionEffectType getByName(String name) {
        return BY_NAME.computeIfAbsent(name.toUpperCase(), PotionEffectType::new);
    }
}
