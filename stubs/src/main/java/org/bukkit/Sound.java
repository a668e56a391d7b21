// Stand-in for the Spigot 1.20.4 API (stubs/, see README.md).
package org.bukkit;

public enum Sound {
    ENTITY_ARROW_HIT_PLAYER
}
