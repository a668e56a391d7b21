// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.util;

/**
 * no equals or hashCode, so vectors compare by identity, unlike Bukkit's
 */
public class Vector implements Cloneable {
    private double x, y, z;

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public Vector multiply(double m) {
        this.x *= m;
        this.y *= m;
        this.z *= m;
        return this;
    }

    public Vector add(Vector vec) {
        this.x += vec.x;
        this.y += vec.y;
        this.z += vec.z;
        return this;
    }

    public Vector normalize() {
        return this.multiply(1 / Math.sqrt(this.x * this.x + this.y * this.y + this.z * this.z));
    }

    public double getX() {
        return this.x;
    }

    @Override
    public Vector clone() {
        return new Vector(this.x, this.y, this.z);
    }

    @Override
    public String toString() {
        return this.x + "," + this.y + "," + this.z;
    }
}
