// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.inventory;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemStack implements Cloneable {
    private final Material type;
    private int amount;
    private Meta meta = new Meta();

    public ItemStack(Material type) {
        this(type, 1);
    }

    public ItemStack(Material type, int amount) {
        this.type = type;
        this.amount = amount;
    }

    public Material getType() {
        return this.type;
    }

    public int getAmount() {
        return this.amount;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    // a copy: changes count once setItemMeta applies them
    public ItemMeta getItemMeta() {
        // never null here, even for AIR, where Bukkit gives null
        return this.meta.copy();
    }

    public boolean setItemMeta(ItemMeta itemMeta) {
        // null throws here; Bukkit accepts it and clears the meta
        this.meta = ((Meta) itemMeta).copy();
        return true;
    }

    // same type and meta, whatever the amount
    public boolean isSimilar(ItemStack stack) {
        return stack != null && this.type == stack.type && this.meta.equals(stack.meta);
    }

    @Override
    public ItemStack clone() {
        ItemStack copy = new ItemStack(this.type, this.amount);
        copy.meta = this.meta.copy();
        return copy;
    }

    // the form config.yml holds; deserialize reads it back equal
    public Map<String, Object> serialize() {
        // writes every key, nulls included, and meta as a plain map; Bukkit's omits amount 1 and
        // empty meta and adds a data version
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("display-name", this.meta.displayName);
        meta.put("lore", this.meta.lore);
        Map<String, Integer> enchants = new LinkedHashMap<>();
        this.meta.enchants.forEach((ench, level) -> enchants.put(ench.getName(), level));
        meta.put("enchants", enchants);
        meta.put("ItemFlags", this.meta.flags.stream().map(ItemFlag::name).toList());
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("type", this.type.name());
        result.put("amount", this.amount);
        result.put("meta", meta);
        return result;
    }

    @SuppressWarnings("unchecked")
    public static ItemStack deserialize(Map<String, Object> args) {
        // amount, meta, enchants and ItemFlags must be present; Bukkit's treats them as optional
        ItemStack item = new ItemStack(Material.valueOf((String) args.get("type")), (Integer) args.get("amount"));
        Map<String, Object> meta = (Map<String, Object>) args.get("meta");
        item.meta.displayName = (String) meta.get("display-name");
        item.meta.setLore((List<String>) meta.get("lore"));
        ((Map<String, Integer>) meta.get("enchants")).forEach((ench, level) -> item.meta.enchants.put(Enchantment.getByName(ench), level));
        ((List<String>) meta.get("ItemFlags")).forEach(flag -> item.meta.flags.add(ItemFlag.valueOf(flag)));
        return item;
    }

    @Override
    public String toString() {
        return this.amount + " x " + this.type + (this.meta.displayName == null ? "" : " \"" + this.meta.displayName + "\"");
    }

    private static final class Meta implements ItemMeta {
        private String displayName;
        private List<String> lore;
        private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
        private final Set<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);

        @Override
        public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
            // ignores ignoreLevelRestriction and stores any level; Bukkit's rejects out-of-range
            // levels unless it is true
            return !Integer.valueOf(level).equals(this.enchants.put(ench, level));
        }

        @Override
        public void addItemFlags(ItemFlag... itemFlags) {
            this.flags.addAll(Arrays.asList(itemFlags));
        }

        @Override
        public void setDisplayName(String name) {
            this.displayName = name;
        }

        @Override
        public boolean hasDisplayName() {
            return this.displayName != null;
        }

        @Override
        public String getDisplayName() {
            return this.displayName;
        }

        @Override
        public void setLore(List<String> lore) {
            this.lore = lore == null ? null : List.copyOf(lore);
        }

        private List<Object> state() {
            return Arrays.asList(this.displayName, this.lore, this.enchants, this.flags);
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof Meta && this.state().equals(((Meta) obj).state());
        }

        @Override
        public int hashCode() {
            return this.state().hashCode();
        }

        private Meta copy() {
            Meta copy = new Meta();
            copy.displayName = this.displayName;
            copy.lore = this.lore;
            copy.enchants.putAll(this.enchants);
            copy.flags.addAll(this.flags);
            return copy;
        }
    }
}
