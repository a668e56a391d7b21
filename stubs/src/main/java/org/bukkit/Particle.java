// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit;

public enum Particle {
    SNOWFLAKE
}
