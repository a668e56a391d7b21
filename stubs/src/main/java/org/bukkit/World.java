// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {
    Block getBlockAt(Location location);

    void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra);

    void playSound(Location location, String sound, SoundCategory category, float volume, float pitch);

    Entity spawnEntity(Location location, EntityType type);

    Item dropItem(Location location, ItemStack item);
}
