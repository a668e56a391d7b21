// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.entity;

public interface Item extends Entity {
}
