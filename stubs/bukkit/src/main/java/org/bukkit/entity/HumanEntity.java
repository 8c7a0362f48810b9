/* Stand-in of the game server's plugin API: only the members that the plug-ins call (see README). */
package org.bukkit.entity;

public class HumanEntity extends Entity {
    protected HumanEntity() {
        super(EntityType.PLAYER);
    }
}
