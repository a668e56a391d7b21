/*
 * Drives the Flurry plugin end to end through a StandInServer. Each test writes the first lines of
 * config.yml into a temporary folder, loads the compiled plugin, and has Steve and Alex join. The
 * tests then fire Bukkit events, commands, tab completions and snowball hits at the server. They
 * check its text log, entity fields and the rewritten config.yml. The helpers read the fields that
 * start sets, so start must run before any of them; calling it again builds a fresh server and log
 * over the same folder.
 */
package net.fg83.flurry;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Snowball;
import org.bukkit.entity.Wither;
import org.bukkit.event.entity.EntityChangeBlockEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent.DamageCause;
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
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInEntity;
import standin.StandInPlayer;
import standin.StandInServer;

class FlurryTest {
    /**
     * JUnit gives each test its own folder, and a config.yml written there stays across several
     * start calls within that test.
     */
    @TempDir
    Path dir;
    StandInServer server;
    StandInPlayer steve, alex;

    // loads the plugin through its plugin.yml, config.yml starting with these lines; Steve and Alex join
    void start(String... config) throws Exception {
        // With no lines, no file is written and the plugin saves its bundled config. Given lines
        // become the whole file, and the tests expect the plugin to add the missing keys.
        if (config.length > 0)
            Files.write(this.dir.resolve("config.yml"), List.of(config));
        this.server = new StandInServer();
        // Reads plugin.yml and the classes from the build output, so the main code must be
        // compiled before these tests run.
        this.server.load(new File("target/classes"), this.dir.toFile());
        this.steve = this.server.join("Steve");
        this.alex = this.server.join("Alex");
    }

    boolean printed(String part) {
        // This is a plain substring match over every log line, so a short part such as "particles"
        // matches any particle spawn.
        return this.server.log.stream().anyMatch(line -> line.contains(part));
    }

    void assertBundledValues() throws Exception {
        String config = Files.readString(this.dir.resolve("config.yml"));
        // Each non-comment line of the bundled config.yml must appear somewhere in the written
        // file, at any position, because contains is a substring test.
        for (String line : Files.readAllLines(Path.of("src/main/resources/config.yml")))
            assertTrue(line.startsWith("#") || config.contains(line), line);
        // The particle item is checked separately by its type line.
        assertTrue(config.contains("type: POWDER_SNOW_BUCKET"));
    }

    /**
     * The cast is unchecked, so the result type comes from the assignment, and a wrong type fails
     * there with ClassCastException.
     */
    @SuppressWarnings("unchecked")
    <T> T spawn(EntityType type) {
        return (T) this.server.world.spawnEntity(this.steve.getLocation(), type);
    }

    @SuppressWarnings("unchecked")
    <T> T last() {
        // Returns the newest entity in the world's list, which is how tests pick up what a
        // listener just spawned; an empty world throws IndexOutOfBoundsException.
        return (T) this.server.world.entities.get(this.server.world.entities.size() - 1);
    }

    void walk(StandInPlayer player) {
        // From and to are the same location, so the tests expect the move listener to act even
        // when the position does not change.
        this.server.callEvent(new PlayerMoveEvent(player, player.getLocation(), player.getLocation()));
    }

    // Alex uses a name tag with this name on the target, from his off hand
    void nameTag(String name, Entity target) {
        ItemStack tag = new ItemStack(Material.NAME_TAG);
        ItemMeta meta = tag.getItemMeta();
        meta.setDisplayName(name);
        tag.setItemMeta(meta);
        // This replaces whatever Alex held in his off hand, and the event names that same hand.
        this.alex.inventory.hands.put(EquipmentSlot.OFF_HAND, tag);
        this.server.callEvent(new PlayerInteractEntityEvent(this.alex, target, EquipmentSlot.OFF_HAND));
    }

    StandInEntity.Mob frosty() {
        // Relies on the configured wither name matching "Frosty"; the golem is replaced, so the
        // new wither is the last entity.
        this.nameTag("Frosty", this.spawn(EntityType.SNOWMAN));
        return this.last();
    }

    // which of the wither's block change, explosion and explosion damage to Steve are cancelled
    List<Boolean> cancelled(Entity wither) {
        EntityChangeBlockEvent change = new EntityChangeBlockEvent(wither);
        EntityExplodeEvent explosion = new EntityExplodeEvent(wither);
        EntityDamageByEntityEvent blast = new EntityDamageByEntityEvent(wither, this.steve, DamageCause.ENTITY_EXPLOSION, 6);
        for (Object event : List.of(change, explosion, blast))
            this.server.callEvent(event);
        return List.of(change.isCancelled(), explosion.isCancelled(), blast.isCancelled());
    }

    @Test
    void enableWritesTheConfigAndBothCommandsAnswer() throws Exception {
        this.start();
        this.assertBundledValues();
        // A start without a config.yml is expected to log exactly one warning line.
        assertEquals(1, this.server.log.stream().filter(line -> line.contains("WARNING")).count());
        // Both commands run as the console, so their replies appear in the log as "to CONSOLE:"
        // lines.
        this.server.dispatchCommand(this.server.console, "flurry give Steve");
        this.server.dispatchCommand(this.server.console, "flurryreload");
        assertTrue(this.printed("to CONSOLE: Item given to Steve!") && this.printed("to CONSOLE: Flurry config reloaded!"));
    }

    @Test
    void joinOffersTheResourcePackUnlessTurnedOff() throws Exception {
        this.start();
        assertTrue(this.printed("Steve is offered the resource pack https://packs.example/flurry_rp.zip"));
        // Starting again builds a new server and log but writes into the same folder, so
        // config.yml becomes this single line.
        this.start("automaticResourcePack: false");
        assertFalse(this.printed("resource pack"));
    }

    @Test
    void walkingWithTheParticleItemSpawnsSnowflakes() throws Exception {
        this.start("walkParticleDensity: 7");
        // The count follows walkParticleDensity (7), not the two items given; (0.5, 0.0, 0.5) is
        // where Steve stands.
        this.server.dispatchCommand(this.server.console, "flurry give Steve 2");
        this.walk(this.steve);
        assertTrue(this.printed("particles SNOWFLAKE x7 at (0.5, 0.0, 0.5) speed 0.1"));
    }

    @Test
    void noWalkingParticlesWithoutTheItemWhenSneakingFlyingInWaterOrAboveAir() throws Exception {
        this.start();
        // On the first walk Steve has no particle item yet. Each later walk turns on one
        // exclusion, then clears it before the next.
        this.walk(this.steve);
        this.server.dispatchCommand(this.server.console, "flurry give Steve");
        this.steve.sneaking = true;
        this.walk(this.steve);
        this.steve.sneaking = false;
        this.steve.flying = true;
        this.walk(this.steve);
        this.steve.flying = false;
        this.steve.inWater = true;
        this.walk(this.steve);
        this.steve.inWater = false;
        Location ground = this.steve.getLocation();
        // At y 3 Steve is above air, the last case expected to suppress particles.
        this.steve.teleport(new Location(this.server.world, 0.5, 3, 0.5));
        this.walk(this.steve);
        assertFalse(this.printed("particles"));
        this.steve.teleport(ground);
        // Back on the ground with the item and no flags set, particles must appear. This shows
        // that the earlier silence came from the exclusions.
        this.walk(this.steve);
        assertTrue(this.printed("particles"));
    }

    @Test
    void knockbackPushesByStrengthAndMoreWhenSprinting() throws Exception {
        this.start("snowballFight: knockback", "knockbackStrength: 4", "snowballParticleDensity: 6");
        // With knockbackStrength 4, a hit along (1, 0, 0) is expected to set Steve's x velocity to
        // 0.4. snowballParticleDensity 6 shows as six snowflakes at Steve's position, and Alex,
        // the thrower, hears the hit.
        this.server.snowballHit(this.alex, this.steve, new Vector(1, 0, 0));
        assertEquals(0.4, this.steve.velocity.getX(), 1e-6);
        assertTrue(this.printed("Alex hears ENTITY_ARROW_HIT_PLAYER") && this.printed("particles SNOWFLAKE x6 at (0.5, 0.0, 0.5) speed 0.4"));
        this.alex.sprinting = true;
        // When the thrower is sprinting, Steve's x velocity is expected to end at 1.0.
        this.server.snowballHit(this.alex, this.steve, new Vector(1, 0, 0));
        assertEquals(0.4 + 0.6, this.steve.velocity.getX(), 1e-6);
    }

    @Test
    void freezeTagFreezesForFreezeLength() throws Exception {
        this.start("snowballFight: freezetag", "freezeLength: 2.5");
        // freezeLength 2.5 seconds becomes 50 ticks (2.5 × 20) for both effects, while freeze
        // ticks are expected at 140. The hit itself does no damage.
        this.server.snowballHit(this.alex, this.steve, new Vector(1, 0, 0));
        assertEquals(140, this.steve.freezeTicks);
        assertEquals("[SLOW 50 ticks, amplifier 255, SLOW_FALLING 50 ticks, amplifier 255]", this.steve.effects.toString());
        assertEquals(0, this.steve.damageTaken);
    }

    @Test
    void straysShootSnowballsAndSnowballsHurtStrays() throws Exception {
        this.start("straySnowballs: true");
        StandInEntity.Mob stray = this.spawn(EntityType.STRAY);
        StandInEntity arrow = this.spawn(EntityType.ARROW);
        arrow.velocity = new Vector(0, 1, 2);
        // There is no bow item and the force is 1. The arrow's velocity (0, 1, 2) must carry over
        // unchanged to the snowball that replaces it.
        this.server.callEvent(new EntityShootBowEvent(stray, null, arrow, 1));
        StandInEntity.Shot snowball = this.last();
        assertTrue(arrow.removed && snowball instanceof Snowball && snowball.shooter == stray);
        assertEquals("0.0,1.0,2.0", snowball.velocity.toString());
        this.server.snowballHit(this.alex, stray, new Vector(1, 0, 0));
        // A player's snowball is expected to deal 1 damage to a stray.
        assertEquals(1, stray.damageTaken);
        assertTrue(this.printed("takes 1.0 damage from Alex"));
    }

    @Test
    void nameTagTurnsSnowGolemIntoFrostyAndRenamesWithers() throws Exception {
        this.start("snowWitherName: Snowy");
        StandInEntity.Mob golem = this.spawn(EntityType.SNOWMAN);
        // The lower-case "snowy" still converts the golem, so the name match ignores case. The new
        // silent wither gets the configured spelling "Snowy".
        this.nameTag("snowy", golem);
        StandInEntity.Mob frosty = this.last();
        assertTrue(golem.removed && frosty instanceof Wither && frosty.silent);
        assertEquals("Snowy", frosty.customName);
        StandInEntity.Mob wither = this.spawn(EntityType.WITHER);
        this.nameTag("Snowy", wither);
        assertEquals("Snowy", wither.customName);
    }

    @Test
    void frostyShootsSnowballsThatFreeze() throws Exception {
        this.start("freezeLength: 2.5");
        StandInEntity.Mob frosty = this.frosty();
        StandInEntity.Shot skull = this.spawn(EntityType.WITHER_SKULL);
        skull.shooter = frosty;
        skull.velocity = new Vector(0, 0, 3);
        // Frosty's wither skull is swapped for a snowball with the same shooter, and the velocity
        // (0, 0, 3) is expected to become (0, 0, 2).
        this.server.callEvent(new ProjectileLaunchEvent(skull));
        StandInEntity.Shot snowball = this.last();
        assertTrue(skull.removed && snowball instanceof Snowball && snowball.shooter == frosty);
        assertEquals("0.0,0.0,2.0", snowball.velocity.toString());
        // Frosty's snowball is expected to deal 0.5 damage and apply effects for 20 ticks, not the
        // 50 ticks that freezeLength 2.5 gives player hits in freeze tag.
        this.server.callEvent(new EntityDamageByEntityEvent(snowball, this.steve, DamageCause.PROJECTILE, 0));
        assertEquals(0.5, this.steve.damageTaken);
        assertEquals("[SLOW 20 ticks, amplifier 255, SLOW_FALLING 20 ticks, amplifier 255]", this.steve.effects.toString());
    }

    @Test
    void playersSnowballsHurtFrostyByDifficulty() throws Exception {
        this.start("frostyDifficulty: 60");
        StandInEntity.Mob frosty = this.frosty();
        // frostyDifficulty 60 is expected to turn one player snowball into 5 damage, with Frosty's
        // hurt sound.
        this.server.snowballHit(this.alex, frosty, new Vector(1, 0, 0));
        assertEquals(5, frosty.damageTaken);
        assertTrue(this.printed("sound fg83:fg83.flurry.frosty.hurt"));
    }

    @Test
    void frostyBreaksNoBlocksAndItsExplosionsAreCancelled() throws Exception {
        this.start();
        assertEquals(List.of(true, true, true), this.cancelled(this.frosty()));
    }

    @Test
    void frostyPlaysAmbientSoundsUntilItDiesAndDropsOnlyTheParticleItem() throws Exception {
        this.start();
        StandInEntity.Mob frosty = this.frosty();
        // Runs 2520 ticks, after which the test expects at least one ambient sound.
        this.server.tick(63 * 40);
        assertTrue(this.printed("sound fg83:fg83.flurry.frosty.ambient"));
        // Steve holds three particle items before Frosty dies, yet the drop is expected to be a
        // single bucket.
        this.server.dispatchCommand(this.server.console, "flurry give Steve 3");
        // The list is mutable because the death listener is expected to empty it.
        List<ItemStack> drops = new ArrayList<>(List.of(new ItemStack(Material.SNOWBALL)));
        this.server.callEvent(new EntityDeathEvent(frosty, drops));
        StandInEntity.DroppedItem dropped = this.last();
        assertTrue(drops.isEmpty());
        assertEquals(Material.POWDER_SNOW_BUCKET, dropped.stack.getType());
        assertEquals(1, dropped.stack.getAmount());
        // Clearing the log means the next check sees only sounds that came after the death.
        this.server.log.clear();
        this.server.tick(63 * 40);
        assertFalse(this.printed("ambient"));
    }

    @Test
    void flurryGivesAndSetsTheParticleItem() throws Exception {
        this.start();
        this.steve.permissions.addAll(List.of("flurry.item.give", "flurry.item.set"));
        // A bare "flurry" from Steve gives him one item. The console's lower-case "alex" still
        // finds Alex, whose two stacks keep their amounts, 3 then 1.
        this.server.dispatchCommand(this.steve, "flurry");
        this.server.dispatchCommand(this.steve, "flurry give Alex 3");
        this.server.dispatchCommand(this.server.console, "flurry give alex");
        // The display name begins with the code of ChatColor.GOLD.
        assertEquals("[1 x POWDER_SNOW_BUCKET \"\u00a76Leaky Powder Snow Bucket\"]", this.steve.inventory.contents.toString());
        assertEquals(List.of(3, 1), this.alex.inventory.contents.stream().map(ItemStack::getAmount).toList());
        assertTrue(this.printed("to Steve: Flurry \u22d9 Item given to Alex!") && this.printed("to CONSOLE: Item given to Alex!"));
        this.steve.inventory.contents.clear();
        // flurry set takes the item in Steve's main hand, here two snowballs, and writes its type
        // to config.yml.
        this.steve.inventory.hands.put(EquipmentSlot.HAND, new ItemStack(Material.SNOWBALL, 2));
        this.server.dispatchCommand(this.steve, "flurry set");
        assertTrue(this.printed("to Steve: Flurry \u22d9 Particle Item set successfully!"));
        assertTrue(Files.readString(this.dir.resolve("config.yml")).contains("type: SNOWBALL"));
        // Walking with the new item yields the bundled density of 3 snowflakes.
        this.walk(this.steve);
        assertTrue(this.printed("particles SNOWFLAKE x3"));
    }

    @Test
    void flurryRefusesWithoutPermissionOrWithWrongArguments() throws Exception {
        this.start();
        // Steve has no permissions here. A bare flurry and give need flurry.item.give, and set
        // needs flurry.item.set. flurryreload is refused by the command's own permission check
        // before the plugin runs.
        for (String line : List.of("flurry", "flurry set", "flurry give Alex", "flurryreload"))
            this.server.dispatchCommand(this.steve, line);
        this.steve.permissions.add("flurry.item.give");
        // With the give permission, the replies are argument errors. The usage line follows each
        // of them except the offline-player reply.
        for (String line : List.of("flurry take", "flurry give Alex 1 2", "flurry give Nobody", "flurry give Alex x"))
            this.server.dispatchCommand(this.steve, line);
        for (String line : List.of("flurry", "flurry give", "flurry give Alex 1 2", "flurry give Nobody", "flurry give Alex x"))
            this.server.dispatchCommand(this.server.console, line);
        String usage = "/flurry | /flurry set | /flurry give <player> [amount]";
        // Only lines starting with "to " are compared, in order, so warnings and other log lines
        // do not disturb the list.
        assertEquals(List.of("to Steve: Flurry \u22d9 You do not have permission to give items!",
                "to Steve: Flurry \u22d9 You do not have permission to set item!",
                "to Steve: Flurry \u22d9 You do not have permission to give items!",
                "to Steve: I'm sorry, but you do not have permission to perform this command.",
                "to Steve: Flurry \u22d9 Invalid argument!", "to Steve: " + usage,
                "to Steve: Flurry \u22d9 Too many arguments!", "to Steve: " + usage,
                "to Steve: Flurry \u22d9 Player does not exist or is not online",
                "to Steve: Flurry \u22d9 Invalid argument!", "to Steve: " + usage,
                "to CONSOLE: You can only give items from the console!", "to CONSOLE: " + usage,
                "to CONSOLE: You must specify a player", "to CONSOLE: " + usage,
                "to CONSOLE: Too many arguments", "to CONSOLE: " + usage,
                "to CONSOLE: Player does not exist or is not online", "to CONSOLE: " + usage,
                "to CONSOLE: Invalid argument!", "to CONSOLE: " + usage),
                this.server.log.stream().filter(line -> line.startsWith("to ")).toList());
    }

    @Test
    void tabCompletion() throws Exception {
        this.start();
        // A trailing space makes an empty last argument, so every option for that position is
        // kept. "G" and "a" show that the prefix match ignores case.
        assertEquals(List.of("set", "give"), this.server.tabComplete(this.steve, "flurry "));
        assertEquals(List.of("give"), this.server.tabComplete(this.steve, "flurry G"));
        assertEquals(List.of("Alex"), this.server.tabComplete(this.steve, "flurry give a"));
        // Positions with no options give an empty list. flurryreload also gives an empty list, not
        // player names.
        assertEquals(List.of(), this.server.tabComplete(this.steve, "flurry set "));
        assertEquals(List.of(), this.server.tabComplete(this.steve, "flurry give Alex "));
        assertEquals(List.of(), this.server.tabComplete(this.steve, "flurryreload "));
    }

    @Test
    void flurryreloadReadsEditedValuesAndRevertsInvalidOnes() throws Exception {
        this.start("snowballFight: knockback");
        Path config = this.dir.resolve("config.yml");
        // Raises knockbackStrength from the bundled 5 to 8, and walkParticleDensity from 3 to an
        // out-of-range 50.
        Files.writeString(config, Files.readString(config).replace("knockbackStrength: 5", "knockbackStrength: 8").replace("walkParticleDensity: 3", "walkParticleDensity: 50"));
        this.server.dispatchCommand(this.server.console, "flurryreload");
        this.server.snowballHit(this.alex, this.steve, new Vector(1, 0, 0));
        // Strength 8 gives 0.8, so the reload took effect. The bad density is warned about and
        // written back as 3.
        assertEquals(0.8, this.steve.velocity.getX(), 1e-6);
        assertTrue(this.printed("WARNING: walkParticleDensity out of bounds") && this.printed("to CONSOLE: Flurry config reloaded!"));
        assertTrue(Files.readString(config).contains("walkParticleDensity: 3"));
    }

    @Test
    void validatorsFallBackForMissingMistypedAndOutOfRangeValues() throws Exception {
        // None of these edited values is expected to survive: after the start, every bundled line
        // must be back in the file.
        this.start("snowballFight: Knockback", "knockbackStrength: 2.5", "sprintBonus: 1", "freezeLength: 2", "snowballParticleDensity: 11",
                "frostyDifficulty: 0", "snowWitherName: 3", "walkParticleDensity: 0", "particleItem: bucket");
        this.assertBundledValues();
    }

    @Test
    void snowballsAndNameTagsDoNothingWithFightAndFrostyOff() throws Exception {
        this.start("frostyTheSnowWither: false");
        // Only frostyTheSnowWither is off and the rest keeps its bundled values. A snowball hit
        // then does nothing, the tag leaves the wither unnamed, and no resource-pack offer is
        // expected either.
        this.server.snowballHit(this.alex, this.steve, new Vector(1, 0, 0));
        StandInEntity.Mob wither = this.spawn(EntityType.WITHER);
        this.nameTag("Frosty", wither);
        assertNull(wither.customName);
        assertEquals(0, this.steve.velocity.getX());
        assertFalse(this.printed("particles") || this.printed("hears") || this.printed("resource pack"));
    }

    @Test
    void otherWithersAreLeftAloneAndOnlyPlayersHurtFrosty() throws Exception {
        this.start("straySnowballs: true");
        StandInEntity.Mob wither = this.spawn(EntityType.WITHER);
        // A wither never named Frosty gets none of Frosty's cancels, and its skull stays.
        assertEquals(List.of(false, false, false), this.cancelled(wither));
        StandInEntity.Shot skull = this.spawn(EntityType.WITHER_SKULL);
        skull.shooter = wither;
        this.server.callEvent(new ProjectileLaunchEvent(skull));
        assertFalse(skull.removed);
        StandInEntity.Mob frosty = this.frosty();
        // Snowballs from a stray and from a second Frosty must do no damage to Frosty.
        this.server.snowballHit(this.spawn(EntityType.STRAY), frosty, new Vector(1, 0, 0));
        this.server.snowballHit(this.frosty(), frosty, new Vector(1, 0, 0));
        assertEquals(0, frosty.damageTaken);
    }
}
