// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.enchantments;

public abstract class Enchantment {
    public static final Enchantment MENDING = new Enchantment("MENDING") {};

    private final String name;

    Enchantment(String name) {
        this.name = name;
    }

    public String getName() {
        return this.name;
    }

    public static Enchantment getByName(String name) {
        // Only "MENDING" resolves; Bukkit also knows the other enchantments.
        return MENDING.name.equals(name) ? MENDING : null;
    }

    @Override
    public String toString() {
        return this.name;
    }
}
