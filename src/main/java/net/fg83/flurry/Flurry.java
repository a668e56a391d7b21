/*
 * Adds winter features to a Bukkit server from one plugin class that is both the plugin and its
 * event listener. The validate methods check and repair config values at startup, on reload and
 * when the particle item changes. Handlers read those values back through small getters on every
 * event, so a reload takes effect at once. Snowball hits flow from onSnowballHit through an
 * eligibility check into particle, sound and shooter-specific effects such as knockback or
 * freezing. Frosty is any wither whose custom name matches the configured name, ignoring case.
 * Name tags create it, other handlers cancel its block damage, explosions and drops, and an async
 * timer plays its ambient sounds.
 */
package net.fg83.flurry;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.annotation.Nullable;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Particle;
import org.bukkit.Sound;
import org.bukkit.SoundCategory;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.damage.DamageSource;
import org.bukkit.damage.DamageType;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.Snowman;
import org.bukkit.entity.Stray;
import org.bukkit.entity.Wither;
import org.bukkit.entity.WitherSkull;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.entity.EntityExplodeEvent;
import org.bukkit.event.entity.EntityShootBowEvent;
import org.bukkit.event.entity.ProjectileLaunchEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

public final class Flurry extends JavaPlugin implements Listener {
    /**
     * The loaded configuration that every getter reads. It is reassigned after a reload and after
     * each full validation, so handlers see the current values.
     */
    FileConfiguration config;
    /**
     * Frosty withers created through name tags, used only by the ambient sound timer. Entries are
     * added in onNametag and removed when Frosty dies, on the main thread, while the async timer
     * iterates it, so it is a copy-on-write list.
     */
    List<Wither> snowWithers = new CopyOnWriteArrayList<>();

    @Override
    public void onEnable() {
        // Plugin startup logic

        // sets up config and validates it
        this.saveDefaultConfig();
        // The field must be assigned before validation, because every validator reads and writes
        // through it.
        this.config = getConfig();
        this.validateConfig();

        // registers this class's event handlers
        this.getServer().getPluginManager().registerEvents(this, this);

        // setup custom command handlers
        this.getCommand("flurry").setExecutor(new FlurryItemCommand(this));
        this.getCommand("flurry").setTabCompleter(new FlurryItemTab());
        // flurryreload gets only a completer, so running it falls through to onCommand below.
        this.getCommand("flurryreload").setTabCompleter(new NullCompleter());

        // plays ambient Frosty sounds; the sound itself is played back on the main thread
        this.getServer().getScheduler().runTaskTimerAsynchronously(this, () -> {
            // The timer runs every 63 ticks off the main thread, and returning early skips all
            // work when no Frosty is tracked.
            if (snowWithers.isEmpty()) {
                return;
            }
            // Each tracked wither has its own 30 percent chance per run, so with two tracked
            // withers one run can schedule zero, one or two sounds.
            snowWithers.forEach(wither -> {
                if (Math.random() < 0.3) {
                    // Playing the sound touches the world, so it is handed to the main thread with
                    // runTask, because this lambda runs asynchronously.
                    this.getServer().getScheduler().runTask(this, () -> {
                        wither.getWorld().playSound(wither.getLocation(), "fg83:fg83.flurry.frosty.ambient", SoundCategory.HOSTILE, 0.3f, 1.0f);
                    });
                }
            });
        }, 0, 63L);
    }

    // handles /flurryreload, which has no executor of its own: reads config.yml again and validates it
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // reloadConfig replaces the in-memory config, so the field is refreshed from getConfig
        // before the values are validated and repaired.
        this.reloadConfig();
        this.config = getConfig();
        this.validateConfig();
        sender.sendMessage("Flurry config reloaded!");
        return true;
    }

    // sends resource pack to players when they join if you wanna use it
    @EventHandler
    public void onLogin(PlayerJoinEvent event) {
        Player player = event.getPlayer();
        // The pack is offered only when Frosty and the automatic resource pack are both enabled.
        // The null argument means no hash is sent with the request.
        if (this.snowWitherEnabled() && this.autoResourcePackEnabled()) {
            player.setResourcePack("https://packs.example/flurry_rp.zip", null,
                    "This server is using snowdrift77's \u2744Flurry\u2744 plugin to add seasonal magic. " +
                          "Enabling this pack will allow you to experience all the features \u2744Flurry\u2744 has to offer. " +
                          "Note: Requires Optifine or the Entity Texture Features mod for full compatibility.");
        }
    }

    // particle stuff
    @EventHandler
    public void onPlayerWalk(PlayerMoveEvent event) {
        // This runs on every move event, head turns included, so the cheap config check comes
        // first.
        if (this.stepParticlesEnabled()) {
            Player player = event.getPlayer();
            PlayerInventory playerInventory = player.getInventory();
            // Reads the block directly under the player's feet, one block below the block at the
            // player's location.
            Material currentBlock = player.getLocation().getBlock().getRelative(0, -1, 0).getType();
            // containsAtLeast compares whole items, meta included, so only an item matching the
            // configured particle item counts, not just any item of the same material.
            if ( // if we're standing on a solid block, not sneaking, not in water, not flying,
                 // and the player has the particle emitter item on them, the server spawns particles
                 currentBlock.isSolid() && // player is standing on a solid block
                 !player.isSneaking() && // player is not sneaking
                 !player.isInWater() && // player is not in water
                 !player.isFlying() && // player is not flying
                 playerInventory.containsAtLeast(this.getParticleItem(), 1) // player has the particle item in their inventory
            ) {
                // Spawns walkParticleDensity snowflakes, 1 to 10 after validation, at the player's
                // feet with zero spread and a speed of 0.1.
                player.getWorld().spawnParticle(Particle.SNOWFLAKE, player.getLocation(), this.getStepParticleDensity(), 0, 0, 0, 0.1);
            }
        }
    }

    // snowball stuff
    @EventHandler
    public void onSnowballHit(EntityDamageByEntityEvent event) {
        // Both gates must pass: the feature check and the damager being a snowball. Hits from
        // other projectiles are ignored here.
        if (this.isSnowballFightEnabled() && event.getDamager() instanceof Snowball) {
            Snowball damagingSnowball = (Snowball) event.getDamager();
            // The shooter may be null or a non-entity source. isEligibleShooter rejects those, so
            // no cast below sees them.
            Object shooter = damagingSnowball.getShooter(); // get snowball shooter
            Object victim = event.getEntity(); // get entity the snowball hit

            // ensures shooter is only player, stray, or frosty
            if (this.isEligibleShooter(shooter)) {
                // handle particles and sound first
                handleSnowballParticles(victim, damagingSnowball);
                handleHitSound(shooter, victim);
                // shooter-specific effects are handled in a separate method to keep this one clean
                handleShooterSpecificEffects(victim, damagingSnowball, shooter);
            }
        }
    }

    // checks if snowball fight is enabled
    private boolean isSnowballFightEnabled() {
        // The fight counts as enabled when snowballFight is set to anything but "off", or when the
        // snow wither is enabled.
        return (config.isSet("snowballFight") && !config.getString("snowballFight").equalsIgnoreCase("off")) ||
              (config.isSet("frostyTheSnowWither") && config.getBoolean("frostyTheSnowWither"));
    }

    // checks if the shooter is eligible (player, stray with assorted settings, or frosty)
    private boolean isEligibleShooter(Object shooter) {
        // Players always qualify. Frosty qualifies only while the feature is on and its name
        // matches ignoring case, and strays only while straySnowballs is on.
        if (shooter instanceof Player) {
            return true;
        } else if (shooter instanceof Wither) {
            Wither wither = (Wither) shooter;
            return wither.getCustomName() != null && wither.getCustomName().equalsIgnoreCase(this.getSnowWitherName()) && this.snowWitherEnabled();
        } else if (shooter instanceof Stray) {
            return this.straySnowballsEnabled();
        }
        // Any other shooter, null included, makes the hit produce no Flurry effects at all.
        return false;
    }

    // handles particle effects when the snowball hits a player
    private void handleSnowballParticles(Object victim, Snowball snowball) {
        // Only player victims get the burst, at the snowball's impact location, with a speed of
        // 0.4 against the 0.1 used for walking particles.
        if (this.snowballHasParticles() && victim instanceof Player) {
            Player player = (Player) victim;
            player.getWorld().spawnParticle(Particle.SNOWFLAKE, snowball.getLocation(), this.getSnowballParticleDensity(), 0, 0, 0, 0.4);
        }
    }

    // plays a hit sound to the shooting player when the snowball hits another player
    private void handleHitSound(Object shooter, Object victim) {
        // The sound needs both shooter and victim to be players, and it is played only to the
        // shooter as hit feedback.
        if (this.hitSoundEnabled() && shooter instanceof Player && victim instanceof Player) {
            Player player = (Player) shooter;
            player.playSound(player, Sound.ENTITY_ARROW_HIT_PLAYER, SoundCategory.PLAYERS, 1.0f, 1.0f);
        }
    }

    // handles effects depending on the mode and shooter type.
    private void handleShooterSpecificEffects(Object victim, Snowball snowball, Object shooter) {
        // After validation the mode is off, knockback or freezetag, and it is compared ignoring
        // case.
        String snowballFightMode = this.getFightMode();  // get the snowball fight mode
        // handle effects for player victims
        if (victim instanceof Player) {
            Player player = (Player) victim;
            // A Frosty hit always freezes and damages the player, whatever the fight mode, even
            // when the mode is off.
            if (shooter instanceof Wither) {
                freezePlayer(player, snowball, (Wither) shooter);
            } else if ("knockback".equalsIgnoreCase(snowballFightMode)) {
                applyKnockbackEffect(player, snowball, shooter);
            } else if ("freezetag".equalsIgnoreCase(snowballFightMode)) {
                // Freeze tag passes no snowball or wither, so no damage is dealt and the
                // configured freezeLength sets the duration.
                freezePlayer(player, null, null);
            }
            // we already applied shooter-specific effects in this conditional, so we can exit the method
            return;
        }
        // handle effects for stray victims
        if (victim instanceof Stray) {
            Stray stray = (Stray) victim;
            // Strays take snowball damage only while straySnowballs is on. Each hit deals 1 damage
            // credited to the shooter entity.
            if (this.straySnowballsEnabled()) {
                Object damager = null;
                if (shooter instanceof Stray) {
                    damager = shooter;
                } else if (shooter instanceof Player) {
                    damager = shooter;
                } else if (shooter instanceof Wither &&
                        (((Wither) shooter).getCustomName()) != null &&
                        (((Wither) shooter).getCustomName().equalsIgnoreCase(this.getSnowWitherName()))) {
                    damager = shooter;
                } else {
                    return; // exit if shooter isn't an eligible entity
                }
                // The cast holds because damager is only ever set to a shooter already checked as
                // a Stray, Player or Wither.
                stray.damage(1, (Entity) damager);
            }
        }
        // handle effects for wither victims
        if (victim instanceof Wither) {
            Wither wither = (Wither) victim;
            // Only players can hurt Frosty with snowballs. A stray or a wither hitting Frosty does
            // nothing in this branch.
            if (shooter instanceof Player &&
                ((wither.getCustomName()) != null &&
                 (wither.getCustomName().equalsIgnoreCase(this.getSnowWitherName())))) {
                // Damage per hit is 300 divided by frostyDifficulty: the default 20 gives 15.0 per
                // hit and the maximum 200 gives 1.5. Validation keeps the divisor at 1 or more.
                wither.damage(300.0 / this.getSnowWitherDifficulty(), (Player) shooter);
                wither.getWorld().playSound(wither.getLocation(), "fg83:fg83.flurry.frosty.hurt", SoundCategory.HOSTILE, 0.8f, 1.0f);
            }
        }
    }

    // applies knockback effect to the player
    private void applyKnockbackEffect(Player player, Snowball snowball, Object shooter) {
        // Scales the snowball's velocity by knockbackStrength over 10, so strength 5 turns a
        // velocity of (1.5, 0, 0) into (0.75, 0, 0).
        Vector snowballVelocity = snowball.getVelocity().multiply(this.getKnockbackStrength());
        // applies extra knockback if player is sprinting
        if (shooter instanceof Player && ((Player) shooter).isSprinting()) {
            // A sprinting player's push replaces the base push rather than adding to it. With
            // strength 5 and sprintBonus on, the factor is 0.75, so the same snowball gives
            // (1.125, 0, 0).
            snowballVelocity = snowball.getVelocity().multiply(this.getSprintBonus());
        }
        // Adds to the victim's current velocity instead of overwriting it, so existing motion is
        // kept.
        player.setVelocity(player.getVelocity().add(snowballVelocity));
    }

    // replaces stray arrows with snowballs
    @EventHandler
    public void onStrayArrow(EntityShootBowEvent event) {
        // Shooters other than strays keep their arrows.
        if (!(event.getEntity() instanceof Stray))
            return;
        // Reads straySnowballs directly, with the same result as straySnowballsEnabled.
        if (this.config.getBoolean("straySnowballs")) {
            // Location and velocity are captured before the arrow is removed, so the snowball
            // leaves from the same spot at the arrow's speed and direction.
            Location projectileLocation = event.getProjectile().getLocation();
            Vector projectileVector = event.getProjectile().getVelocity();

            event.getProjectile().remove();
            Projectile snowball = (Projectile) Objects.requireNonNull(projectileLocation.getWorld()).spawnEntity(projectileLocation, EntityType.SNOWBALL);
            snowball.setVelocity(projectileVector);
            // Making the stray the shooter lets onSnowballHit recognise the hit as a stray's.
            snowball.setShooter(event.getEntity());
        }
    }

    // turns wither skulls into snowballs if authorized wither
    @EventHandler
    public void onWitherShoot(ProjectileLaunchEvent event) {
        Projectile projectile = event.getEntity();
        // Only wither skulls fired by a wither entity are considered; other projectiles pass
        // untouched.
        if (projectile instanceof WitherSkull) {
            WitherSkull witherSkull = (WitherSkull) event.getEntity();
            if (!(witherSkull.getShooter() instanceof Wither)) {
                return;
            }
            Wither wither = (Wither) witherSkull.getShooter();
            if (!this.snowWitherEnabled()) {
                return;
            }

            if (wither.getCustomName() != null && wither.getCustomName().equalsIgnoreCase(this.getSnowWitherName())) {
                Location location = witherSkull.getLocation();
                Vector velocity = witherSkull.getVelocity();

                // The skull is removed before the world check, so if the world is missing nothing
                // is fired at all.
                witherSkull.remove();
                if (location.getWorld() == null) {
                    return;
                }
                Projectile snowball = (Projectile) location.getWorld().spawnEntity(location, EntityType.SNOWBALL);
                // Normalizing and then scaling gives the snowball a fixed speed of 2 blocks per
                // tick in the skull's direction, whatever the skull's own speed.
                snowball.setVelocity(velocity.normalize().multiply(2));
                // Making the wither the shooter is what lets isEligibleShooter and the freeze path
                // treat the hit as Frosty's.
                snowball.setShooter(wither);

                wither.getWorld().playSound(wither.getLocation(), "fg83:fg83.flurry.frosty.shoot", SoundCategory.HOSTILE, 1, 1);
            }
        }
    }

    // freezes player.
    public void freezePlayer(Player player, @Nullable Snowball snowball, @Nullable Wither wither) {
        // 140 freeze ticks apply the powder snow freezing state, and zeroing the velocity stops
        // the player's current motion before the effects land.
        player.setFreezeTicks(140);
        player.setVelocity(new Vector(0, 0, 0));
        List<PotionEffect> effects = new ArrayList<>();
        // Converts seconds to ticks with rounding: a freezeLength of 1.5 becomes 30 ticks, and
        // 0.33 becomes 6.6, rounded to 7.
        int duration = (int) Math.rint(this.getFreezeLength() * 20); // seconds to ticks

        // Damage if hit by Frosty
        if (wither != null) {
            // Frosty hits deal 0.5 freeze damage. The wither is passed as the causing entity and
            // the snowball as the direct entity.
            DamageSource damageSource = DamageSource.builder(DamageType.FREEZE)
                    .withCausingEntity(wither)
                    .withDirectEntity(snowball).build();
            // Deals half a point of freeze damage, then the stasis is fixed at 20 ticks (one
            // second) regardless of freezeLength.
            player.damage(0.5, damageSource);
            duration = 1 * 20;
        }

        // handles stasis
        effects.add(new PotionEffect(PotionEffectType.SLOW, duration, 255, false));
        // Amplifier 255 on Slowness and Slow Falling keeps the player nearly motionless for the
        // duration, and the false flag makes the effects non-ambient.
        effects.add(new PotionEffect(PotionEffectType.SLOW_FALLING, duration, 255, false));
        player.addPotionEffects(effects);
    }

    // turns a name-tagged snow golem or wither into Frosty
    @EventHandler
    public void onNametag(PlayerInteractEntityEvent event) {
        // The whole name tag path depends on the Frosty feature being on.
        if (!(this.snowWitherEnabled()))
            return;

        // The event can fire for either hand, so the item is read from the hand that actually
        // interacted.
        EquipmentSlot hand = event.getHand();
        ItemStack item = event.getPlayer()
                .getInventory()
                .getItem(hand);
        Entity target = event.getRightClicked();
        if (item == null) {
            return;
        }
        // Only a name tag used on a snow golem or a wither qualifies.
        if (item.getType().equals(Material.NAME_TAG) && (target instanceof Snowman || target instanceof Wither)) {

            if (item.getItemMeta() == null) return;

            // The tag needs a display name, and it must equal snowWitherName ignoring case.
            // Unnamed tags are ignored.
            if (!(item.getItemMeta().hasDisplayName())) return;

            // check specifically by using this.getSnowWitherName();
            if (!(item.getItemMeta().getDisplayName().equalsIgnoreCase(this.getSnowWitherName()))) return;

            if (target instanceof Snowman) {

                // spawn Frosty where the snow golem stands
                Location location = target.getLocation();
                // The new wither is spawned at the golem's location before the golem is removed,
                // so the golem turns into Frosty where it stood.
                Wither wither = (Wither) location.getWorld().spawnEntity(location, EntityType.WITHER);

                // Silencing the wither mutes its vanilla sounds, so only the custom Frosty sounds
                // played here are heard.
                wither.setSilent(true);
                // Every other handler recognises Frosty by this custom name.
                wither.setCustomName(this.getSnowWitherName());

                wither.getWorld().playSound(wither.getLocation(), "fg83:fg83.flurry.frosty.spawn", SoundCategory.HOSTILE, 0.7f, 1.0f);
                // Tracking drives the ambient sound timer. A wither named by other means is still
                // treated as Frosty elsewhere but gets no ambient sounds.
                this.snowWithers.add(wither);
                // remove the snow golem
                target.remove();
            } else {

                Wither wither = (Wither) target;

                wither.setSilent(true);
                wither.setCustomName(this.getSnowWitherName());

                wither.getWorld().playSound(wither.getLocation(), "fg83:fg83.flurry.frosty.spawn", SoundCategory.HOSTILE, 0.7f, 1.0f);
                // A wither that is already alive is renamed in place and tracked the same way, once.
                if (!this.snowWithers.contains(wither))
                    this.snowWithers.add(wither);
            }

        }
    }

    // prevents Frosty from breaking or affecting blocks
    @EventHandler
    public void witherBreakBlock(EntityChangeBlockEvent event) {
        // Cancelling the change stops Frosty from breaking or altering blocks, while other withers
        // behave normally.
        if (!this.snowWitherEnabled())
            return;

        if (event.getEntity() instanceof Wither) {
            Wither wither = (Wither) event.getEntity();
            if (wither.getCustomName() != null && wither.getCustomName().equalsIgnoreCase(this.getSnowWitherName()))
                event.setCancelled(true);
        }
    }

    // prevents Frosty from exploding
    @EventHandler
    public void onWitherSpawn(EntityExplodeEvent event) {
        // Cancels explosions whose source entity is Frosty, while explosions from other withers go
        // ahead.
        if (!this.snowWitherEnabled())
            return;
        if (event.getEntity() instanceof Wither) {
            Wither wither = (Wither) event.getEntity();
            if (wither.getCustomName() != null && wither.getCustomName().equalsIgnoreCase(this.getSnowWitherName()))
                event.setCancelled(true);
        }
    }

    // prevents explosion damage from Frosty to players
    @EventHandler
    public void onWitherExplosion(EntityDamageByEntityEvent event) {
        // Cancelling needs four things: the feature on, a wither damager, a player victim and an
        // entity-explosion cause. Damage from Frosty's snowballs has the snowball as damager and
        // is left alone.
        if (!this.snowWitherEnabled())
            return;
        if (!(event.getDamager() instanceof Wither))
            return;
        if (!(event.getEntity() instanceof Player))
            return;
        if (!event.getCause().equals(EntityDamageEvent.DamageCause.ENTITY_EXPLOSION))
            return;
        if (event.getDamager().getCustomName() != null && event.getDamager().getCustomName().equalsIgnoreCase(this.getSnowWitherName()))
            event.setCancelled(true);
    }

    // replaces Frosty's drops with the particle item when it dies
    @EventHandler
    public void onWitherDeath(EntityDeathEvent event) {
        if (!this.snowWitherEnabled())
            return;
        if (event.getEntity() instanceof Wither) {
            Wither wither = (Wither) event.getEntity();
            if (wither.getCustomName() != null && wither.getCustomName().equalsIgnoreCase(this.getSnowWitherName())) {
                // Clearing the drops first means the particle item is all Frosty leaves. That item
                // is dropped into the world directly rather than added to the drops list.
                event.getDrops().clear();
                wither.getWorld().dropItem(wither.getLocation(), this.getParticleItem());
                wither.getWorld().playSound(wither.getLocation(), "fg83:fg83.flurry.frosty.death", SoundCategory.HOSTILE, 1.0f, 1.0f);
                // Removing the wither stops the ambient timer from scheduling sounds for a dead
                // wither.
                this.snowWithers.remove(wither);
            }
        }
    }

    //region: Config Functions

    public void validateFightMode() {
        // fallback: off
        if (this.config.isSet("snowballFight") && this.config.isString("snowballFight")) {
            // Accepts exactly off, knockback or freezetag, and the switch is case-sensitive, so a
            // value like Knockback is reset to off.
            switch (this.config.getString("snowballFight")) {
                case "off":
                case "knockback":
                case "freezetag":
                    break;
                default:
                    this.config.set("snowballFight", "off");
                    this.getLogger().warning("snowballFight setting is invalid. Reverting to default.");
            }
        } else {
            this.config.set("snowballFight", "off");
            this.getLogger().warning("snowballFight not set in config.yml. Reverting to default.");
        }
        // Every validator writes the possibly repaired config back to config.yml.
        this.saveConfig();
    }

    public String getFightMode() {
        return this.config.getString("snowballFight");
    }

    public void validateKnockback() {
        // fallback: 5
        if (this.config.isSet("knockbackStrength") && this.config.isInt("knockbackStrength")) {
            // Only integer values pass the type check, so a value like 2.5 is treated as not set
            // and reset to 5.
            double strength = this.config.getDouble("knockbackStrength");
            // the value is divided by 10 in getKnockbackStrength, so 9 is the upper bound
            if (strength > 9 || strength < 1) {
                this.config.set("knockbackStrength", 5);
                this.getLogger().warning("knockbackStrength out of bounds. Reverting to default.");
            }
        }
        else {
            this.config.set("knockbackStrength", 5);
            this.getLogger().warning("knockbackStrength not set in config.yml. Reverting to default.");
        }
        this.saveConfig();
    }

    public float getKnockbackStrength() {
        // Maps the stored 1 to 9 onto a velocity multiplier of 0.1 to 0.9.
        return (float) (this.config.getDouble("knockbackStrength") / 10);
    }

    public void validateSprintBonus() {
        // fallback: true
        if (this.config.isSet("sprintBonus") && this.config.isBoolean("sprintBonus")) {
            // do nothing
        } else {
            this.config.set("sprintBonus", true);
            this.getLogger().warning("sprintBonus not set in config.yml. Reverting to default.");
        }
        this.saveConfig();
    }

    public float getSprintBonus() {
        if (this.config.getBoolean("sprintBonus")) {
            // With sprintBonus on, the multiplier grows by half: strength 6 gives 0.6 normally and
            // 0.9 when sprinting.
            return this.getKnockbackStrength() * 1.5f;
        } else {
            return this.getKnockbackStrength();
        }
    }

    public void validateFreezeLength() {
        // fallback: 1
        if (this.config.isSet("freezeLength") && this.config.isDouble("freezeLength")) {
            // do nothing
        } else {
            // Only a value stored as a decimal passes, and anything else falls back to 1.0 second.
            this.config.set("freezeLength", 1.0);
            this.getLogger().warning("freezeLength not set in config.yml. Reverting to default.");
        }
        this.saveConfig();
    }

    public double getFreezeLength() {
        return this.config.getDouble("freezeLength");
    }

    public void validateSnowballParticles() {
        // fallback: true
        if (this.config.isSet("snowballParticles") && this.config.isBoolean("snowballParticles")) {
            // do nothing
        }
        else {
            // A missing or non-boolean value falls back to showing particles.
            this.config.set("snowballParticles", true);
            this.getLogger().warning("snowballParticles not set in config.yml. Reverting to default.");
        }
    }

    public boolean snowballHasParticles() {
        return this.config.getBoolean("snowballParticles");
    }

    public void validateSnowballParticleDensity() {
        // fallback: 3
        if (this.config.isSet("snowballParticleDensity") && this.config.isInt("snowballParticleDensity")) {
            int snowballParticleDensity = this.config.getInt("snowballParticleDensity");
            // Values outside 1 to 10 reset to 3, so both 0 and 25 become 3.
            if (snowballParticleDensity > 10 || snowballParticleDensity < 1) {
                this.config.set("snowballParticleDensity", 3);
                this.getLogger().warning("snowballParticleDensity out of bounds. Reverting to default.");
            }
        } else {
            this.config.set("snowballParticleDensity", 3);
            this.getLogger().warning("snowballParticleDensity not set in config.yml. Reverting to default.");
        }
        this.saveConfig();
    }

    public int getSnowballParticleDensity() {
        return this.config.getInt("snowballParticleDensity");
    }

    public void validateHitSound() {
        // fallback: true
        if (this.config.isSet("soundOnHit") && this.config.isBoolean("soundOnHit")) {
            // do nothing
        }
        else {
            this.config.set("soundOnHit", true);
            this.getLogger().warning("soundOnHit not set in config.yml. Reverting to default.");
        }
        this.saveConfig();
    }

    public boolean hitSoundEnabled() {
        return this.config.getBoolean("soundOnHit");
    }

    public void validateStraySnowballs() {
        // fallback: false
        if (this.config.isSet("straySnowballs") && this.config.isBoolean("straySnowballs")) {
            // do nothing
        }
        else {
            // Strays keep firing arrows unless this is explicitly enabled.
            this.config.set("straySnowballs", false);
            this.getLogger().warning("straySnowballs not set in config.yml. Reverting to default.");
        }
        this.saveConfig();
    }

    public boolean straySnowballsEnabled() {
        return this.config.getBoolean("straySnowballs");
    }

    public void validateAutoResourcePack() {
        // fallback: true
        if (this.config.isSet("automaticResourcePack") && this.config.isBoolean("automaticResourcePack")) {
            // do nothing
        }
        else {
            this.config.set("automaticResourcePack", true);
            this.getLogger().warning("automaticResourcePack not set in config.yml. Reverting to default.");
        }
        this.saveConfig();
    }

    public boolean autoResourcePackEnabled() {
        return this.config.getBoolean("automaticResourcePack");
    }

    public void validateSnowWither() {
        // fallback: true
        if (this.config.isSet("frostyTheSnowWither") && this.config.isBoolean("frostyTheSnowWither")) {
            // do nothing
        }
        else {
            // Frosty is on by default, and this flag also switches on snowball handling through
            // isSnowballFightEnabled.
            this.config.set("frostyTheSnowWither", true);
            this.getLogger().warning("frostyTheSnowWither not set in config.yml. Reverting to default.");
        }
        this.saveConfig();
    }

    public boolean snowWitherEnabled() {
        return this.config.getBoolean("frostyTheSnowWither");
    }

    public void validateSnowWitherDifficulty() {
        // fallback: 20
        if (this.config.isSet("frostyDifficulty") && this.config.isInt("frostyDifficulty")) {
            double difficulty = this.config.getInt("frostyDifficulty");
            // The lower bound of 1 keeps the divisor in the Frosty damage formula positive.
            if (difficulty > 200 || difficulty < 1) {
                this.config.set("frostyDifficulty", 20);
                this.getLogger().warning("frostyDifficulty out of bounds. Reverting to default.");
            }
        }
        else {
            this.config.set("frostyDifficulty", 20);
            this.getLogger().warning("frostyDifficulty not set in config.yml. Reverting to default.");
        }
        this.saveConfig();
    }

    public int getSnowWitherDifficulty() {
        return this.config.getInt("frostyDifficulty");
    }

    public void validateSnowWitherName() {
        // fallback: "Frosty"
        if (this.config.isSet("snowWitherName") && this.config.isString("snowWitherName")) {
            // do nothing
        }
        else {
            // Every Frosty check compares against this name ignoring case, so a player-named
            // wither with the same name also counts.
            this.config.set("snowWitherName", "Frosty");
            this.getLogger().warning("snowWitherName not set in config.yml. Reverting to default.");
        }
        this.saveConfig();
    }

    public String getSnowWitherName() {
        return this.config.getString("snowWitherName");
    }

    public void validateStepParticles() {
        // fallback: true
        if (this.config.isSet("walkParticles") && this.config.isBoolean("walkParticles")) {
            // do nothing
        }
        else {
            this.config.set("walkParticles", true);
            this.getLogger().warning("walkParticles not set in config.yml. Reverting to default.");
        }
        this.saveConfig();
    }

    public boolean stepParticlesEnabled() {
        return this.config.getBoolean("walkParticles");
    }

    public void validateStepParticleDensity() {
        // fallback: 3
        if (this.config.isSet("walkParticleDensity") && this.config.isInt("walkParticleDensity")) {
            int walkParticleDensity = this.config.getInt("walkParticleDensity");
            // Uses the same 1 to 10 bounds as the snowball density and also falls back to 3.
            if (walkParticleDensity > 10 || walkParticleDensity < 1) {
                this.config.set("walkParticleDensity", 3);
                this.getLogger().warning("walkParticleDensity out of bounds. Reverting to default.");
            }
        } else {
            this.config.set("walkParticleDensity", 3);
            this.getLogger().warning("walkParticleDensity not set in config.yml. Reverting to default.");
        }
        this.saveConfig();
    }

    public int getStepParticleDensity() {
        return this.config.getInt("walkParticleDensity");
    }

    public void validateParticleItem() {
        if (this.config.isSet("particleItem") && this.config.isItemStack("particleItem")) {
            // do nothing
        }
        else {
            // Builds the default item: a powder snow bucket with a hidden Mending enchant, a gold
            // display name and three lore lines. The true flag lets the enchant be added
            // regardless of the usual level and item limits.
            ItemStack item = new ItemStack(Material.POWDER_SNOW_BUCKET);
            ItemMeta meta = Objects.requireNonNull(item.getItemMeta());
            meta.addEnchant(Enchantment.MENDING, 1, true);
            meta.addItemFlags(ItemFlag.HIDE_ENCHANTS);
            meta.setDisplayName(ChatColor.GOLD + "Leaky Powder Snow Bucket");

            List<String> loreText = List.of("Snow flurries? At this time of year?", "At this time of day? In this part of the country?", "Localized entirely within your inventory?");

            meta.setLore(loreText);
            item.setItemMeta(meta);

            // The ItemStack is stored whole under particleItem, meta included, and that stored
            // item is what onPlayerWalk compares against.
            this.config.set("particleItem", item);
            this.getLogger().warning("ParticleItem not set in config.yml. Reverting to default.");
        }
        this.saveConfig();
    }

    public ItemStack getParticleItem() {
        return this.config.getItemStack("particleItem");
    }

    public void setParticleItem(ItemStack item) {
        // Saves the new item first, then runs the full validation, which saves again and refreshes
        // the config field.
        this.config.set("particleItem", item);
        this.saveConfig();
        this.validateConfig();
    }

    // serial checks of each parameter
    public void validateConfig() {
        // Writes the bundled default config.yml only when no file exists, so the validators always
        // have a file to repair.
        this.saveDefaultConfig();
        // Each validator touches only its own key, so their order does not change the result.
        this.validateFightMode();
        this.validateKnockback();
        this.validateSprintBonus();
        this.validateFreezeLength();
        this.validateSnowballParticles();
        this.validateSnowballParticleDensity();
        this.validateHitSound();
        this.validateStraySnowballs();
        this.validateAutoResourcePack();
        this.validateSnowWither();
        this.validateSnowWitherDifficulty();
        this.validateSnowWitherName();
        this.validateStepParticles();
        this.validateStepParticleDensity();
        this.validateParticleItem();
        this.saveConfig();
        // Refreshes the field so handlers read the config object the validators just wrote.
        this.config = getConfig();
    }
}
//endregion
