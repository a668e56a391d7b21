// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public interface Entity {
    Location getLocation();

    World getWorld();

    Vector getVelocity();

    void setVelocity(Vector velocity);

    void remove();

    boolean isInWater();

    void setFreezeTicks(int ticks);

    void setSilent(boolean flag);

    String getCustomName();

    void setCustomName(String name);
}
