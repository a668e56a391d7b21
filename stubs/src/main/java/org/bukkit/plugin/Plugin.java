// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.plugin;

import org.bukkit.command.CommandExecutor;

public interface Plugin extends CommandExecutor {
}
