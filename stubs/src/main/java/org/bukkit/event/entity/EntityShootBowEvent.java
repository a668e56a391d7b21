// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.inventory.ItemStack;

public class EntityShootBowEvent {
    private final LivingEntity entity;
    private final Entity projectile;

    /**
     * bow and force are dropped; Bukkit's keeps both
     */
    public EntityShootBowEvent(LivingEntity shooter, ItemStack bow, Entity projectile, float force) {
        this.entity = shooter;
        this.projectile = projectile;
    }

    public LivingEntity getEntity() {
        return this.entity;
    }

    public Entity getProjectile() {
        return this.projectile;
    }
}
