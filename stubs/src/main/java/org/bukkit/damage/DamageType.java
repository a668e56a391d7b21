// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.damage;

public interface DamageType {
    DamageType FREEZE = new DamageType() {
        @Override
        public String toString() {
            return "freeze";
        }
    };
}
