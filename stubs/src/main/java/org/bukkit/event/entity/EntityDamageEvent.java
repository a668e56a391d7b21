// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageEvent {
    private final Entity entity;
    private final DamageCause cause;
    private boolean cancelled;

    /**
     * damage is dropped here; Bukkit's keeps it for getDamage
     */
    public EntityDamageEvent(Entity damagee, DamageCause cause, double damage) {
        this.entity = damagee;
        this.cause = cause;
    }

    public Entity getEntity() {
        return this.entity;
    }

    public DamageCause getCause() {
        return this.cause;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }

    public enum DamageCause {
        PROJECTILE, ENTITY_EXPLOSION
    }
}
