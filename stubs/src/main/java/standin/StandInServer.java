// Stand-in for a Minecraft server (stubs/, see README.md): loads a plugin through its plugin.yml,
// delivers events and commands, runs the scheduler by ticks and prints what the plugin asks for.
package standin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.entity.Projectile;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.projectiles.ProjectileSource;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;
import org.bukkit.util.Vector;
import org.yaml.snakeyaml.Yaml;

/**
 * Loads one plugin through its plugin.yml and enables it, then passes it commands, events and
 * ticked tasks, printing each step to standard output and the log list.
 */
public class StandInServer implements Server, PluginManager, BukkitScheduler {
    // every line printed, for tests to read
    public final List<String> log = new ArrayList<>();
    public final StandInWorld world = new StandInWorld(this);
    public final Console console = new Console();
    private final Map<String, StandInPlayer> players = new LinkedHashMap<>();
    private final List<Handler> handlers = new ArrayList<>();
    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private JavaPlugin plugin;

    // loads a plugin jar or classes folder as a server does: plugin.yml names its main class and commands
    @SuppressWarnings("unchecked")
    public JavaPlugin load(File pluginFile, File dataFolder) throws Exception {
        URLClassLoader loader = new URLClassLoader(new URL[] {pluginFile.toURI().toURL()}, this.getClass().getClassLoader());
        Map<String, Object> description;
        try (InputStream in = loader.findResource("plugin.yml").openStream()) {
            description = new Yaml().load(in);
        }
        this.plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
        Map<String, PluginCommand> commands = new HashMap<>();
        ((Map<String, Map<String, String>>) description.get("commands")).forEach((name, settings) -> {
            PluginCommand command = new PluginCommand(name, this.plugin);
            command.setUsage(settings.getOrDefault("usage", ""));
            command.setPermission(settings.get("permission"));
            commands.put(name, command);
        });
        String name = (String) description.get("name");
        this.plugin.init(this, dataFolder, commands, new Logger(name, null) {
            @Override
            public void log(LogRecord record) {
                StandInServer.this.print("[" + name + "] " + record.getLevel() + ": " + record.getMessage());
            }
        });
        this.print("[" + name + "] Enabling " + name + " v" + description.get("version"));
        this.plugin.onEnable();
        return this.plugin;
    }

    public void print(String line) {
        System.out.println(line);
        this.log.add(line);
    }

    // a player joins, standing on the ground at the world's spawn
    public StandInPlayer join(String name) {
        StandInPlayer player = new StandInPlayer(this, name);
        this.players.put(name.toLowerCase(), player);
        this.callEvent(new PlayerJoinEvent(player, name + " joined the game"));
        return player;
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        this.print(sender.getName() + " issued server command: /" + commandLine);
        String[] parts = commandLine.split(" ");
        // Looks only in the loaded plugin's commands; an unknown name gives null here, whereas
        // Bukkit returns false.
        return this.plugin.getCommand(parts[0]).execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    // what the client is offered for a partly typed command line
    public List<String> tabComplete(CommandSender sender, String commandLine) {
        String[] parts = commandLine.split(" ", -1);
        return this.plugin.getCommand(parts[0]).tabComplete(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    // calls each handler whose parameter takes the event
    public void callEvent(Object event) {
        for (Handler handler : this.handlers) {
            if (handler.method.getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.method.invoke(handler.listener, event);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
    }

    // a snowball thrown by the shooter hits the victim
    public EntityDamageByEntityEvent snowballHit(ProjectileSource shooter, Entity victim, Vector velocity) {
        Projectile snowball = (Projectile) this.world.spawnEntity(victim.getLocation(), EntityType.SNOWBALL);
        snowball.setVelocity(velocity);
        snowball.setShooter(shooter);
        EntityDamageByEntityEvent event = new EntityDamageByEntityEvent(snowball, victim, EntityDamageEvent.DamageCause.PROJECTILE, 0);
        this.callEvent(event);
        return event;
    }

    // runs the tasks that fall due in the next ticks
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            this.currentTick++;
            for (Task task : new ArrayList<>(this.tasks)) {
                if (task.next <= this.currentTick) {
                    task.run.run();
                    if (task.period > 0) {
                        task.next += task.period;
                    } else {
                        this.tasks.remove(task);
                    }
                }
            }
        }
    }

    private Task schedule(Runnable run, long delay, long period) {
        Task task = new Task(run, this.currentTick + Math.max(delay, 1), period);
        this.tasks.add(task);
        return task;
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return this.schedule(task, delay, period);
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return this.schedule(task, 1, 0);
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        // Finds public methods only; Bukkit also registers non-public handler methods.
        for (Method method : listener.getClass().getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class)) {
                this.handlers.add(new Handler(listener, method));
            }
        }
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return this;
    }

    @Override
    public Player getPlayer(String name) {
        // Exact match ignoring case; Bukkit also accepts a name prefix.
        return this.players.get(name.toLowerCase());
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return this.players.values();
    }

    private record Handler(Listener listener, Method method) {
    }

    private static final class Task implements BukkitTask {
        private final Runnable run;
        private final long period;
        private long next;

        private Task(Runnable run, long next, long period) {
            this.run = run;
            this.next = next;
            this.period = period;
        }
    }

    public final class Console implements ConsoleCommandSender {
        @Override
        public void sendMessage(String message) {
            StandInServer.this.print("to CONSOLE: " + message);
        }

        @Override
        public Server getServer() {
            return StandInServer.this;
        }

        @Override
        public String getName() {
            return "CONSOLE";
        }

        @Override
        public boolean hasPermission(String name) {
            return true;
        }
    }
}
