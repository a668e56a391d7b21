package net.fg83.flurry;

import net.md_5.bungee.api.ChatColor;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

/**
 * Handles the item command, giving the stored particle item to players or setting it from the
 * sender's main hand. Player senders get formatted chat replies and console senders get plain
 * text.
 */
public class FlurryItemCommand implements CommandExecutor {
//    The permission for giving a particle item
    private final static String PERMISSION_GIVE = "flurry.item.give";
//    The permission for setting the particle item
    private final static String PERMISSION_SET = "flurry.item.set";
    private final static String NO_PERMISSION_GIVE_MSG = "You do not have permission to give items!";
    private final static String NO_PERMISSION_SET_MSG = "You do not have permission to set item!";
    private final static String ITEM_NOT_SET_MSG = "Item hasn't been set yet!";
    private final static String INVALID_ARGUMENT_MSG = "Invalid argument!";
    private final static String TOO_MANY_ARGUMENTS_MSG = "Too many arguments!";
    private final static String PLAYER_NOT_FOUND_MSG = "Player does not exist or is not online";
    private final static String EMPTY_HAND_MSG = "You must hold an item to set it!";
    Flurry plugin;

    public FlurryItemCommand(Flurry plugin) {
        this.plugin = plugin;
    }

    /**
     * Every player-facing reply goes through here so it carries the same bold aqua "Flurry"
     * prefix.
     */
    private void sendResponse(String message, boolean isError, Player player) {
//        Construct the base component
        TextComponent output = new TextComponent("");

//        Construct and append the plugin name as a prefix
        TextComponent pluginPrefix = new TextComponent("Flurry ⋙ ");
        pluginPrefix.setBold(true);
        pluginPrefix.setColor(ChatColor.AQUA);
        output.addExtra(pluginPrefix);

//        Construct and append the message itself
        TextComponent primary = new TextComponent(message);
        primary.setBold(false);
//        If this is an error message, display it in red, otherwise in gold
        primary.setColor(isError ? ChatColor.RED : ChatColor.GOLD);
        output.addExtra(primary);

//        Send out the composed message
        player.spigot().sendMessage(output);
    }

//    A self-contained method that can handle giving a player the item
//    and can be called by another handler
    private void handleGiveCommand(CommandSender sender, Player target, int amount) {
//        Make sure that an item has actually been set, return if not
        if (plugin.getParticleItem() == null) {
            // The console checks this before it gets here, so only a player sender is left
            sendResponse(ITEM_NOT_SET_MSG, true, (Player) sender);
            return;
        }

//        Retrieve a copy of the item from memory, so the stored item keeps its amount
        ItemStack item = plugin.getParticleItem().clone();
//        Set the amount of the item to that specified by the user
        item.setAmount(amount);
//        Add the item to the target player's inventory
        target.getInventory().addItem(item);
        // Only a Player has spigot() for component messages, so other senders such as the console
        // get a plain string instead.
        if (sender instanceof Player)
            sendResponse("Item given to " + target.getName() + "!", false, (Player)sender);
        else
            sender.sendMessage("Item given to " + target.getName() + "!");
    }

    /**
     * Returning false makes the server show the command's usage text, so it is returned only for
     * malformed input. Permission and lookup failures return true because they already send their
     * own message.
     */
    private boolean handlePlayerCommand(Player player, String[] args) {
//        Handler method for the player sender
//        /item
//        /item set
//        /item give <player> <amount?>
        switch (args.length) {
            case 0:
//                Check if the player has permission to give here,
//                since /item gives the item to the player themselves
                if (!player.hasPermission(PERMISSION_GIVE)) {
                    sendResponse(NO_PERMISSION_GIVE_MSG, true, player);
                    return true;
                }
                // A bare /item gives exactly one item to the sender.
                handleGiveCommand(player, player, 1);
                return true;
            case 1:
                if (args[0].equalsIgnoreCase("set")) {
//                    Make sure the player has permission to set the item
                    if (!player.hasPermission(PERMISSION_SET)) {
                        sendResponse(NO_PERMISSION_SET_MSG, true, player);
                        return true;
                    }
//                    Grab the item in the player's primary hand
                    ItemStack item = player.getInventory().getItemInMainHand();
                    if (item.getType() == Material.AIR) {
                        sendResponse(EMPTY_HAND_MSG, true, player);
                        return true;
                    }
//                    Set the item as the plugin's internal particle item
                    plugin.setParticleItem(item);
                    sendResponse("Particle Item set successfully!", false, player);
                    return true;
                } else {
                    sendResponse(INVALID_ARGUMENT_MSG, true, player);
                    return false;
                }

            // Two or three arguments both mean "give". The third argument is optional, and without
            // it the amount stays 1.
            case 2:
            case 3:
                if (args[0].equalsIgnoreCase("give")) {
                    if (!player.hasPermission(PERMISSION_GIVE)) {
                        sendResponse(NO_PERMISSION_GIVE_MSG, true, player);
                        return true;
                    }

                    // Only online players are found this way, so offline names end up in the
                    // not-found reply.
                    Player target = player.getServer().getPlayer(args[1]);
                    if (target == null) {
                        sendResponse(PLAYER_NOT_FOUND_MSG, true, player);
                        return true;
                    }

                    int amount = 1;
                    try {
                        if (args.length == 3)
                            amount = Integer.parseInt(args[2]);
                    } catch (NumberFormatException e) {
                        sendResponse(INVALID_ARGUMENT_MSG, true, player);
                        return false;
                    }

                    handleGiveCommand(player, target, amount);
                    return true;
                } else {
                    sendResponse(INVALID_ARGUMENT_MSG, true, player);
                    return false;
                }
            default:
                sendResponse(TOO_MANY_ARGUMENTS_MSG, true, player);
                return false;
        }
    }

    /**
     * The console may only use "give". The item-set check runs before any argument checks, so an
     * unset item is reported whatever the console typed.
     */
    private boolean handleConsoleCommand(ConsoleCommandSender sender, String[] args) {
        if (plugin.getParticleItem() == null) {
            sender.sendMessage("Item hasn't been set yet!");
            return true;
        }

        if (args.length == 0 || !args[0].equalsIgnoreCase("give")) {
            sender.sendMessage("You can only give items from the console!");
            return false;
        }

        if (args.length < 2) {
            sender.sendMessage("You must specify a player");
            return false;
        }

        if (args.length > 3) {
            sender.sendMessage("Too many arguments");
            return false;
        }

        // Unlike the player path, a missing target here returns false, so the usage text is also
        // shown.
        Player target = sender.getServer().getPlayer(args[1]);
        if (target == null) {
            sender.sendMessage("Player does not exist or is not online");
            return false;
        }

        int amount = 1;
        try {
            if (args.length == 3)
                amount = Integer.parseInt(args[2]);
        } catch (NumberFormatException e) {
            sender.sendMessage(INVALID_ARGUMENT_MSG);
            return false;
        }

        handleGiveCommand(sender, target, amount);
        return true;
    }

    /**
     * Only players and the console are handled, so any other sender type is refused.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        if (sender instanceof Player)
            return handlePlayerCommand((Player) sender, args);
        else if (sender instanceof ConsoleCommandSender)
            return handleConsoleCommand((ConsoleCommandSender) sender, args);

        sender.sendMessage("Unsupported sender type!");
        return false;
    }
}
