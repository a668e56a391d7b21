// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.inventory.meta;

import java.util.List;

import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public interface ItemMeta {
    boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction);

    void addItemFlags(ItemFlag... itemFlags);

    void setDisplayName(String name);

    boolean hasDisplayName();

    String getDisplayName();

    void setLore(List<String> lore);
}
