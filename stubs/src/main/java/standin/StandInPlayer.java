// Stand-in for a Minecraft server's player (stubs/, see README.md): state set by the test or example,
// messages, sounds and the resource pack printed.
package standin;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StandInPlayer extends StandInEntity.Mob implements Player {
    public final Set<String> permissions = new HashSet<>();
    public final Inventory inventory = new Inventory();
    public boolean sneaking, flying, sprinting;

    StandInPlayer(StandInServer server, String name) {
        this.world = server.world;
        this.location = new Location(this.world, 0.5, 0, 0.5);
        this.name = name;
    }

    // moves the player, to stand above air for instance
    public void teleport(Location location) {
        this.location = location;
    }

    @Override
    public PlayerInventory getInventory() {
        return this.inventory;
    }

    @Override
    public boolean isSneaking() {
        return this.sneaking;
    }

    @Override
    public boolean isFlying() {
        return this.flying;
    }

    @Override
    public boolean isSprinting() {
        return this.sprinting;
    }

    @Override
    public void playSound(Entity entity, Sound sound, SoundCategory category, float volume, float pitch) {
        this.print(this.name + " hears " + sound + " " + category);
    }

    @Override
    public void setResourcePack(String url, byte[] hash, String prompt) {
        this.print(this.name + " is offered the resource pack " + url + ": " + prompt);
    }

    @Override
    public Player.Spigot spigot() {
        return new Player.Spigot() {
            @Override
            public void sendMessage(BaseComponent component) {
                // plain text only, so colours and click or hover actions are lost
                StandInPlayer.this.sendMessage(component.toPlainText());
            }
        };
    }

    @Override
    public void sendMessage(String message) {
        this.print("to " + this.name + ": " + message);
    }

    @Override
    public Server getServer() {
        return this.world.server;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public boolean hasPermission(String name) {
        // only names added to permissions count; a server also applies op status and permission
        // defaults
        return this.permissions.contains(name);
    }

    public final class Inventory implements PlayerInventory {
        public final Map<EquipmentSlot, ItemStack> hands = new EnumMap<>(EquipmentSlot.class);
        public final List<ItemStack> contents = new ArrayList<>();

        private Stream<ItemStack> all() {
            return Stream.concat(this.hands.values().stream(), this.contents.stream());
        }

        @Override
        public ItemStack getItem(EquipmentSlot slot) {
            return this.hands.get(slot);
        }

        @Override
        public ItemStack getItemInMainHand() {
            return this.hands.getOrDefault(EquipmentSlot.HAND, new ItemStack(Material.AIR));
        }

        @Override
        public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
            for (ItemStack item : items) {
                // each item becomes its own stack with no limit, so the leftover map is always
                // empty; a server fills matching stacks first and returns what does not fit
                this.contents.add(item.clone());
                StandInPlayer.this.print(StandInPlayer.this.name + " receives " + item);
            }
            return new HashMap<>();
        }

        // the stacks of the same type and meta hold at least that many
        @Override
        public boolean containsAtLeast(ItemStack item, int amount) {
            return this.all().filter(item::isSimilar).mapToInt(ItemStack::getAmount).sum() >= amount;
        }
    }
}
