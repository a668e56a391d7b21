// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.command;

public abstract class Command {
    private final String name;
    /**
     * Bukkit's default is "/" plus the name, not empty.
     */
    private String usage = "";
    private String permission;

    protected Command(String name) {
        this.name = name;
    }

    public String getUsage() {
        return this.usage;
    }

    public Command setUsage(String usage) {
        this.usage = usage;
        return this;
    }

    public String getPermission() {
        return this.permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
