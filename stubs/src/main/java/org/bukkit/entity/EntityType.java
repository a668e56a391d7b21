// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.entity;

public enum EntityType {
    PLAYER, SNOWBALL, WITHER, WITHER_SKULL, STRAY, SNOWMAN, ARROW, DROPPED_ITEM
}
