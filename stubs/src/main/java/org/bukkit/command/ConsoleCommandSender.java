// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.command;

public interface ConsoleCommandSender extends CommandSender {
}
