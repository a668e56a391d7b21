// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.potion;

public abstract class PotionEffectType {
    public static final PotionEffectType SLOW = new PotionEffectType("SLOW") {};
    public static final PotionEffectType SLOW_FALLING = new PotionEffectType("SLOW_FALLING") {};

    private final String name;

    PotionEffectType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
