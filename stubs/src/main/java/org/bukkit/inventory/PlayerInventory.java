// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.inventory;

import java.util.HashMap;

public interface PlayerInventory {
    ItemStack getItem(EquipmentSlot slot);

    ItemStack getItemInMainHand();

    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    boolean containsAtLeast(ItemStack item, int amount);
}
