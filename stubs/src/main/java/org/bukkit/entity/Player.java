// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.entity;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends LivingEntity, CommandSender {
    PlayerInventory getInventory();

    boolean isSneaking();

    boolean isFlying();

    boolean isSprinting();

    void playSound(Entity entity, Sound sound, SoundCategory category, float volume, float pitch);

    void setResourcePack(String url, byte[] hash, String prompt);

    Spigot spigot();

    class Spigot {
        public void sendMessage(BaseComponent component) {
            throw new UnsupportedOperationException("Not supported yet.");
        }
    }
}
