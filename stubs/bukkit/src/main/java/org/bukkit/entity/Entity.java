/* Stand-in of the game server's plugin API: only the members that the plug-ins call (see README). */
package org.bukkit.entity;

public class Entity {
    private final EntityType type;

    protected Entity(EntityType type) {
        this.type = type;
    }

    public EntityType getType() {
        return type;
    }

    public String getName() {
        return type.name().toLowerCase();
    }
}
