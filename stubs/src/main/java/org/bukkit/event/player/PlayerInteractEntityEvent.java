// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.event.player;

import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;

/**
 * cannot be cancelled; Bukkit's implements Cancellable
 */
public class PlayerInteractEntityEvent {
    private final Player player;
    private final Entity clickedEntity;
    private final EquipmentSlot hand;

    public PlayerInteractEntityEvent(Player who, Entity clickedEntity, EquipmentSlot hand) {
        this.player = who;
        this.clickedEntity = clickedEntity;
        this.hand = hand;
    }

    public Player getPlayer() {
        return this.player;
    }

    public EquipmentSlot getHand() {
        return this.hand;
    }

    public Entity getRightClicked() {
        return this.clickedEntity;
    }
}
