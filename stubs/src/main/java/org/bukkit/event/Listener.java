// Stand-in for the Spigot 1.20.4 API (stubs/, see README.md).
package org.bukkit.event;

public interface Listener {
}
