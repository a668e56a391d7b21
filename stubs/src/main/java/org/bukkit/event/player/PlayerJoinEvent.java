// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerJoinEvent {
    private final Player player;

    /**
     * joinMessage is dropped, unlike Bukkit's
     */
    public PlayerJoinEvent(Player playerJoined, String joinMessage) {
        this.player = playerJoined;
    }

    public Player getPlayer() {
        return this.player;
    }
}
