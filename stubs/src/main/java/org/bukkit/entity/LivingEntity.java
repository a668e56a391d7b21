// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.entity;

import java.util.Collection;

import org.bukkit.damage.DamageSource;
import org.bukkit.potion.PotionEffect;
import org.bukkit.projectiles.ProjectileSource;

public interface LivingEntity extends Entity, ProjectileSource {
    void damage(double amount, Entity source);

    void damage(double amount, DamageSource damageSource);

    boolean addPotionEffects(Collection<PotionEffect> effects);
}
