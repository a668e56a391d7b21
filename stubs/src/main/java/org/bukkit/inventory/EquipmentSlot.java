// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.inventory;

public enum EquipmentSlot {
    HAND, OFF_HAND
}
