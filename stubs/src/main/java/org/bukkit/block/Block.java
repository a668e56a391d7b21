// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.block;

import org.bukkit.Material;

public interface Block {
    Block getRelative(int modX, int modY, int modZ);

    Material getType();
}
