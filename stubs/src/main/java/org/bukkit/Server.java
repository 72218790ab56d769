// Stand-in of Bukkit's Server: the worlds, players, plug-ins and ticks of the stand-in server.
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.generator.ChunkGenerator;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitRunnable;

public class Server {
    /** A scheduled task and the tick of its next run. */
    private static final class Task {
        final BukkitRunnable runnable;
        final long period;
        long next;

        Task(BukkitRunnable runnable, long next, long period) {
            this.runnable = runnable;
            this.next = next;
            this.period = period;
        }
    }

    private final PrintStream out;
    private final PluginManager pluginManager;
    private final Map<String, String> generators;
    private final Map<String, JavaPlugin> plugins = new LinkedHashMap<String, JavaPlugin>();
    private final Map<String, String> permissionDefaults = new HashMap<String, String>();
    private final Map<String, World> worlds = new LinkedHashMap<String, World>();
    private final Map<String, Player> players = new LinkedHashMap<String, Player>();
    private final List<Task> tasks = new ArrayList<Task>();
    private long tick;

    /** generators: world name to "plug-in name[:id]", as bukkit.yml gives them. */
    public Server(PrintStream out, Map<String, String> generators) {
        this.out = out;
        this.pluginManager = new PluginManager(out);
        this.generators = generators;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public void addPlugin(String name, JavaPlugin plugin) {
        plugins.put(name, plugin);
    }

    public Collection<JavaPlugin> getPlugins() {
        return plugins.values();
    }

    public void setPermissionDefault(String permission, String def) {
        permissionDefaults.put(permission, def);
    }

    public String getPermissionDefault(String permission) {
        String def = permissionDefaults.get(permission);
        return def == null ? "op" : def;
    }

    /** The world of that name, made with the creator's generator, the bukkit.yml one or flat terrain. */
    public World createWorld(WorldCreator creator) {
        World world = worlds.get(creator.name());
        if (world == null) {
            ChunkGenerator generator = creator.generator();
            String spec = generators.get(creator.name());
            if (generator == null && spec != null) {
                String[] parts = spec.split(":", 2);
                JavaPlugin plugin = plugins.get(parts[0]);
                if (plugin == null) {
                    out.println("No plug-in " + parts[0] + " to generate " + creator.name());
                } else {
                    generator = plugin.getDefaultWorldGenerator(creator.name(), parts.length > 1 ? parts[1] : null);
                }
            }
            world = new World(creator.name(), generator);
            worlds.put(creator.name(), world);
        }
        return world;
    }

    /** A new list each call, the default world first. */
    public List<World> getWorlds() {
        return new ArrayList<World>(worlds.values());
    }

    public World getWorld(String name) {
        return worlds.get(name);
    }

    /** The player of that name, a new one at the default world's spawn the first time. */
    public Player findOrCreatePlayer(String name) {
        Player player = players.get(name);
        if (player == null) {
            player = new Player(name, new Location(getWorlds().get(0), 0.5, 64, 0.5), out);
            players.put(name, player);
        }
        return player;
    }

    public Collection<Player> getOnlinePlayers() {
        List<Player> online = new ArrayList<Player>();
        for (Player p : players.values()) {
            if (p.isOnline()) {
                online.add(p);
            }
        }
        return online;
    }

    /**
     * Bukkit sends only to holders of the user broadcast permission and to the console, counting
     * both; here every online player gets it and only they are counted.
     */
    public int broadcastMessage(String message) {
        Collection<Player> online = getOnlinePlayers();
        for (Player p : online) {
            p.sendMessage(message);
        }
        return online.size();
    }

    /**
     * A negative period does not make this a one-time task as in Bukkit's scheduler: the next due
     * tick only moves back, so the task runs every tick until cancelled.
     */
    public void schedule(BukkitRunnable task, long delay, long period) {
        tasks.add(new Task(task, tick + delay, period));
    }

    /** One tick: every task that is due runs; an exception from one is printed. */
    public void tick() {
        tick++;
        for (Task task : new ArrayList<Task>(tasks)) {
            if (!task.runnable.isCancelled() && task.next <= tick) {
                task.next += task.period;
                try {
                    task.runnable.run();
                } catch (RuntimeException e) {
                    out.println("Task of " + task.runnable.getClass().getName() + " failed: " + e);
                    e.printStackTrace();
                }
            }
            if (task.runnable.isCancelled()) {
                tasks.remove(task);
            }
        }
    }
}
