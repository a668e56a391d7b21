// Stand-in for a Minecraft server's world (stubs/, see README.md): flat ground below y = 0, air above.
package standin;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.SoundCategory;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/**
 * Flat world: blocks with y under 0 are grass and the rest air, and each spawned entity is kept in
 * a list.
 */
public class StandInWorld implements World {
    // every entity spawned, removed ones too
    public final List<StandInEntity> entities = new ArrayList<>();
    final StandInServer server;

    StandInWorld(StandInServer server) {
        this.server = server;
    }

    @Override
    public Block getBlockAt(Location location) {
        return new Ground((int) Math.floor(location.getX()), (int) Math.floor(location.getY()), (int) Math.floor(location.getZ()));
    }

    @Override
    public void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra) {
        this.server.print("particles " + particle + " x" + count + " at " + location + " speed " + extra);
    }

    @Override
    public void playSound(Location location, String sound, SoundCategory category, float volume, float pitch) {
        this.server.print("sound " + sound + " " + category + " at " + location);
    }

    @Override
    public Entity spawnEntity(Location location, EntityType type) {
        StandInEntity entity = StandInEntity.create(type);
        entity.world = this;
        entity.location = location;
        entity.name = type + "#" + this.entities.size();
        this.entities.add(entity);
        this.server.print("spawned " + entity + " at " + location);
        return entity;
    }

    @Override
    public Item dropItem(Location location, ItemStack item) {
        StandInEntity.DroppedItem dropped = (StandInEntity.DroppedItem) this.spawnEntity(location, EntityType.DROPPED_ITEM);
        dropped.stack = item.clone();
        this.server.print("dropped " + item);
        return dropped;
    }

    private record Ground(int x, int y, int z) implements Block {
        @Override
        public Block getRelative(int modX, int modY, int modZ) {
            return new Ground(this.x + modX, this.y + modY, this.z + modZ);
        }

        @Override
        public Material getType() {
            return this.y < 0 ? Material.GRASS_BLOCK : Material.AIR;
        }
    }
}
