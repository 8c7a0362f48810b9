/* Stand-in of the game server's plugin API: only the members that the plug-ins call (see README). */
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.potion.PotionEffect;
import org.bukkit.projectiles.ProjectileSource;

public class ThrownPotion extends Projectile {
    private final Collection<PotionEffect> effects;

    public ThrownPotion(ProjectileSource shooter, Collection<PotionEffect> effects) {
        super(EntityType.SPLASH_POTION, shooter);
        this.effects = effects;
    }

    public Collection<PotionEffect> getEffects() {
        return effects;
    }
}
