// Spigot 1.20.4 API stand-in (stubs/, see README.md).
package org.bukkit.command;

import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
    private final Plugin owner;
    private CommandExecutor executor;
    private TabCompleter completer;

    public PluginCommand(String name, Plugin owner) {
        super(name);
        this.owner = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    public void setTabCompleter(TabCompleter completer) {
        this.completer = completer;
    }

    // checks the permission, runs the executor (the plugin when none is set), sends the usage when it returns false
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (this.getPermission() != null && !sender.hasPermission(this.getPermission())) {
            sender.sendMessage("I'm sorry, but you do not have permission to perform this command.");
            return true;
        }
        boolean success = (this.executor == null ? this.owner : this.executor).onCommand(sender, this, label, args);
        if (!success && !this.getUsage().isEmpty()) {
            sender.sendMessage(this.getUsage().replace("<command>", label));
        }
        return success;
    }

    // with no completer, or one that returns null, the server offers the online players' names
    public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
        List<String> completions = this.completer == null ? null : this.completer.onTabComplete(sender, this, alias, args);
        // Bukkit also asks the executor, then filters names by the typed word. This stub does
        // neither.
        return completions != null ? completions : sender.getServer().getOnlinePlayers().stream().map(Player::getName).toList();
    }
}
