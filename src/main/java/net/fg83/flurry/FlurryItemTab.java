package net.fg83.flurry;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

/**
 * Completes what FlurryItemCommand accepts: "set" or "give" first, then an online player's name
 * after "give".
 */
public class FlurryItemTab implements TabCompleter {
    /**
     * Never returns null, so nothing extra is offered after the player name or after an unknown
     * first word.
     */
    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String label, String[] args) {
        List<String> options = new ArrayList<>();
        if (args.length == 1) {
            options.add("set");
            options.add("give");
        } else if (args.length == 2 && args[0].equalsIgnoreCase("give")) {
            for (Player player : sender.getServer().getOnlinePlayers())
                options.add(player.getName());
        }
//        Keep only the options that start with what has been typed so far
        String typed = args.length == 0 ? "" : args[args.length - 1].toLowerCase();
        // Matching ignores case, so "G" keeps "give" and "a" keeps "Alex".
        options.removeIf(option -> !option.toLowerCase().startsWith(typed));
        return options;
    }
}
