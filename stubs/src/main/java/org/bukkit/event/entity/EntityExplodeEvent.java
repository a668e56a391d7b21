// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityExplodeEvent {
    private final Entity entity;
    private boolean cancelled;

    /**
     * Bukkit's also takes location, block list and yield
     */
    public EntityExplodeEvent(Entity entity) {
        this.entity = entity;
    }

    public Entity getEntity() {
        return this.entity;
    }

    public boolean isCancelled() {
        return this.cancelled;
    }

    public void setCancelled(boolean cancel) {
        this.cancelled = cancel;
    }
}
