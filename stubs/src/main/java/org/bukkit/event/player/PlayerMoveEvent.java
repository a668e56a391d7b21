// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.event.player;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class PlayerMoveEvent {
    private final Player player;

    /**
     * drops from and to, unlike Bukkit's
     */
    public PlayerMoveEvent(Player player, Location from, Location to) {
        this.player = player;
    }

    public Player getPlayer() {
        return this.player;
    }
}
