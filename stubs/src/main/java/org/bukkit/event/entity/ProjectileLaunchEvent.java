// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Projectile;

public class ProjectileLaunchEvent {
    private final Entity entity;

    public ProjectileLaunchEvent(Entity what) {
        this.entity = what;
    }

    public Projectile getEntity() {
        return (Projectile) this.entity;
    }
}
