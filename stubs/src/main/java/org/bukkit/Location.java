// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit;

import org.bukkit.block.Block;

public class Location {
    private final World world;
    private final double x, y, z;

    public Location(World world, double x, double y, double z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public World getWorld() {
        return this.world;
    }

    public Block getBlock() {
        return this.world.getBlockAt(this);
    }

    public double getX() {
        return this.x;
    }

    public double getY() {
        return this.y;
    }

    public double getZ() {
        return this.z;
    }

    @Override
    public String toString() {
        // Only "(x, y, z)"; Bukkit's Location also prints world, pitch and yaw.
        return "(" + this.x + ", " + this.y + ", " + this.z + ")";
    }
}
