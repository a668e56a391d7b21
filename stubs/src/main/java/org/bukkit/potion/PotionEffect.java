// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.potion;

public class PotionEffect {
    private final PotionEffectType type;
    private final int duration, amplifier;
    private final boolean ambient;

    public PotionEffect(PotionEffectType type, int duration, int amplifier, boolean ambient) {
        this.type = type;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
    }

    @Override
    public String toString() {
        return this.type + " " + this.duration + " ticks, amplifier " + this.amplifier + (this.ambient ? ", ambient" : "");
    }
}
