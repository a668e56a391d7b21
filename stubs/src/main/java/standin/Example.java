// Example for the stand-in server (stubs/, see README.md): loads the plugin jar, lets two players
// join and delivers a command or event of each kind the plugin handles, printing what it does.
package standin;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.util.Vector;

public class Example {
    public static void main(String[] args) throws Exception {
        File jar = new File(args[0]);
        File dataFolder = new File(jar.getParentFile(), "example-server/plugins/Flurry");
        File configFile = new File(dataFolder, "config.yml");
        Files.deleteIfExists(configFile.toPath());
        StandInServer server = new StandInServer();
        server.load(jar, dataFolder);
        step("config.yml written to " + configFile + ":\n" + Files.readString(configFile.toPath()));

        step("Steve and Alex join");
        StandInPlayer steve = server.join("Steve");
        StandInPlayer alex = server.join("Alex");
        alex.permissions.add("flurry.item.give");
        Location spawn = steve.getLocation();

        step("/flurry from the console and from Alex");
        server.dispatchCommand(server.console, "flurry give Steve 2");
        server.dispatchCommand(alex, "flurry");

        step("Steve walks with the particle item");
        server.callEvent(new PlayerMoveEvent(steve, spawn, spawn));

        step("Alex's snowball hits Steve");
        server.snowballHit(alex, steve, new Vector(1, 0.2, 0));

        step("a stray shoots an arrow");
        StandInEntity arrow = (StandInEntity) server.world.spawnEntity(spawn, EntityType.ARROW);
        server.callEvent(new EntityShootBowEvent((LivingEntity) server.world.spawnEntity(spawn, EntityType.STRAY), null, arrow, 1));
        step("arrow removed: " + arrow.removed);

        step("Alex uses a name tag named Frosty on a snow golem");
        ItemStack nameTag = new ItemStack(Material.NAME_TAG);
        ItemMeta meta = nameTag.getItemMeta();
        meta.setDisplayName("Frosty");
        nameTag.setItemMeta(meta);
        alex.inventory.hands.put(EquipmentSlot.HAND, nameTag);
        server.callEvent(new PlayerInteractEntityEvent(alex, server.world.spawnEntity(spawn, EntityType.SNOWMAN), EquipmentSlot.HAND));
        StandInEntity.Mob frosty = (StandInEntity.Mob) server.world.entities.get(server.world.entities.size() - 1);

        step("Frosty shoots a wither skull");
        StandInEntity.Shot skull = (StandInEntity.Shot) server.world.spawnEntity(spawn, EntityType.WITHER_SKULL);
        skull.shooter = frosty;
        skull.velocity = new Vector(0, -0.3, 0.4);
        server.callEvent(new ProjectileLaunchEvent(skull));

        step("Frosty's shot hits Steve");
        server.callEvent(new EntityDamageByEntityEvent(server.world.entities.get(server.world.entities.size() - 1), steve, EntityDamageEvent.DamageCause.PROJECTILE, 0));

        step("Alex's snowball hits Frosty");
        server.snowballHit(alex, frosty, new Vector(0, 0, 1));

        EntityChangeBlockEvent blockChange = new EntityChangeBlockEvent(frosty);
        server.callEvent(blockChange);
        step("Frosty's block change cancelled: " + blockChange.isCancelled());
        EntityExplodeEvent explosion = new EntityExplodeEvent(frosty);
        server.callEvent(explosion);
        step("Frosty's explosion cancelled: " + explosion.isCancelled());
        EntityDamageByEntityEvent blast = new EntityDamageByEntityEvent(frosty, steve, EntityDamageEvent.DamageCause.ENTITY_EXPLOSION, 6);
        server.callEvent(blast);
        step("Frosty's explosion damage to Steve cancelled: " + blast.isCancelled());

        step("630 ticks pass");
        server.tick(630);

        step("Frosty dies");
        List<ItemStack> drops = new ArrayList<>(List.of(new ItemStack(Material.SNOWBALL)));
        server.callEvent(new EntityDeathEvent(frosty, drops));
        step("vanilla drops left: " + drops);

        step("/flurryreload from the console");
        server.dispatchCommand(server.console, "flurryreload");
    }

    private static void step(String text) {
        System.out.println("> " + text);
    }
}
