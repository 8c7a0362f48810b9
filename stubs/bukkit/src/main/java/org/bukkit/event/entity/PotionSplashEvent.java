/* Stand-in of the game server's plugin API: only the members that the plug-ins call (see README). */
package org.bukkit.event.entity;

import org.bukkit.entity.ThrownPotion;
import org.bukkit.event.Cancellable;
import org.bukkit.event.Event;

public class PotionSplashEvent extends Event implements Cancellable {
    private final ThrownPotion potion;

    public PotionSplashEvent(ThrownPotion potion) {
        this.potion = potion;
    }

    public ThrownPotion getEntity() {
        return potion;
    }

    public ThrownPotion getPotion() {
        return potion;
    }
}
