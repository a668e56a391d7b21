// Stand-in for a Minecraft server's entities (stubs/, see README.md): each keeps what the plugin sets on it.
package standin;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.damage.DamageSource;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.Snowman;
import org.bukkit.entity.Stray;
import org.bukkit.entity.Wither;
import org.bukkit.entity.WitherSkull;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.util.Vector;

public class StandInEntity implements Entity {
    StandInWorld world;
    Location location;
    String name;
    public Vector velocity = new Vector(0, 0, 0);
    public String customName;
    public boolean silent, removed, inWater;
    public int freezeTicks;

    static StandInEntity create(EntityType type) {
        return switch (type) {
            case WITHER -> new WitherMob();
            case STRAY -> new StrayMob();
            case SNOWMAN -> new SnowmanMob();
            case SNOWBALL -> new SnowballShot();
            case WITHER_SKULL -> new SkullShot();
            case DROPPED_ITEM -> new DroppedItem();
            // any other type, such as ARROW, becomes a plain Shot, a Projectile, not that type's
            // own entity as on a server
            default -> new Shot();
        };
    }

    void print(String line) {
        this.world.server.print(line);
    }

    @Override
    public Location getLocation() {
        // the held Location itself, where a server hands out a fresh copy
        return this.location;
    }

    @Override
    public World getWorld() {
        return this.world;
    }

    @Override
    public Vector getVelocity() {
        return this.velocity.clone();
    }

    @Override
    public void setVelocity(Vector velocity) {
        this.velocity = velocity.clone();
        this.print(this + " velocity " + velocity);
    }

    @Override
    public void remove() {
        // only flags and prints; the entity is not taken out of its world as on a server
        this.removed = true;
        this.print(this + " removed");
    }

    @Override
    public boolean isInWater() {
        return this.inWater;
    }

    @Override
    public void setFreezeTicks(int ticks) {
        this.freezeTicks = ticks;
        this.print(this + " freeze ticks " + ticks);
    }

    @Override
    public void setSilent(boolean flag) {
        this.silent = flag;
    }

    @Override
    public String getCustomName() {
        return this.customName;
    }

    @Override
    public void setCustomName(String name) {
        this.customName = name;
        this.print(this.name + " named " + name);
    }

    @Override
    public String toString() {
        return this.customName == null ? this.name : this.name + " \"" + this.customName + "\"";
    }

    public static class Mob extends StandInEntity implements LivingEntity {
        public double damageTaken;
        public final List<PotionEffect> effects = new ArrayList<>();

        @Override
        public void damage(double amount, Entity source) {
            // only adds up and prints, with no health, armour or damage event as a server applies
            this.damageTaken += amount;
            this.print(this + " takes " + amount + " damage from " + source);
        }

        @Override
        public void damage(double amount, DamageSource damageSource) {
            this.damageTaken += amount;
            this.print(this + " takes " + amount + " damage: " + damageSource);
        }

        @Override
        public boolean addPotionEffects(Collection<PotionEffect> effects) {
            this.effects.addAll(effects);
            this.print(this + " gets " + effects);
            return true;
        }
    }

    static final class WitherMob extends Mob implements Wither {
    }

    static final class StrayMob extends Mob implements Stray {
    }

    static final class SnowmanMob extends Mob implements Snowman {
    }

    public static class Shot extends StandInEntity implements Projectile {
        public ProjectileSource shooter;

        @Override
        public ProjectileSource getShooter() {
            return this.shooter;
        }

        @Override
        public void setShooter(ProjectileSource source) {
            this.shooter = source;
        }
    }

    static final class SnowballShot extends Shot implements Snowball {
    }

    static final class SkullShot extends Shot implements WitherSkull {
    }

    public static final class DroppedItem extends StandInEntity implements Item {
        public ItemStack stack;
    }
}
