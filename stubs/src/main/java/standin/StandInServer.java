// Stand-in of a Minecraft 1.12 server: it loads plugins/*.jar as a real one does, creates the
// default world "world", and turns each typed line into the player action that reaches the plug-ins.
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.bukkit.Bukkit;
import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.block.Block;
import org.bukkit.command.Command;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Minecart;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityToggleGlideEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.vehicle.VehicleEnterEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class StandInServer {
    private final File folder;
    private final PrintStream out;
    private final Server server;
    private final Map<String, JavaPlugin> commands = new HashMap<String, JavaPlugin>();
    private boolean stopped;

    /** A server in the folder, with the world generators that its bukkit.yml names, if it has one. */
    public StandInServer(File folder, PrintStream out) throws IOException {
        this.folder = folder;
        this.out = out;
        Map<String, String> generators = new HashMap<String, String>();
        File bukkitYml = new File(folder, "bukkit.yml");
        if (bukkitYml.isFile()) {
            for (Map.Entry<String, Object> world : map(yaml(Files.newInputStream(bukkitYml.toPath())).get("worlds")).entrySet()) {
                Object generator = map(world.getValue()).get("generator");
                if (generator != null) {
                    generators.put(world.getKey(), generator.toString());
                }
            }
        }
        server = new Server(out, generators);
        Bukkit.setServer(server);
    }

    private static Map<String, Object> yaml(InputStream in) throws IOException {
        try (InputStream stream = in) {
            return map(new Yaml().load(stream));
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Object value) {
        return value instanceof Map ? (Map<String, Object>) value : Collections.<String, Object>emptyMap();
    }

    /** Loads every plugins/*.jar, in name order; one that fails is reported and skipped. */
    public void loadPlugins() {
        File[] jars = new File(folder, "plugins").listFiles(new FileFilter() {
            @Override
            public boolean accept(File f) {
                return f.getName().endsWith(".jar");
            }
        });
        if (jars == null) {
            return;
        }
        // Jars load in file-name order only, and plugin.yml's depend, softdepend and loadbefore
        // entries are never read, unlike Bukkit, which orders loading by them.
        Arrays.sort(jars);
        for (File jar : jars) {
            try {
                loadPlugin(new URLClassLoader(new URL[] {jar.toURI().toURL()}, StandInServer.class.getClassLoader()));
            } catch (Exception | LinkageError e) {
                out.println("Could not load " + jar.getName() + ": " + e);
            }
        }
    }

    /** Builds the main class that the loader's plugin.yml names, with its commands and permissions. */
    public void loadPlugin(ClassLoader loader) throws IOException, ReflectiveOperationException {
        Map<String, Object> description = yaml(loader.getResourceAsStream("plugin.yml"));
        String name = description.get("name").toString();
        JavaPlugin.prepare(new File(new File(folder, "plugins"), name));
        JavaPlugin plugin = (JavaPlugin) loader.loadClass(description.get("main").toString()).getDeclaredConstructor().newInstance();
        server.addPlugin(name, plugin);
        for (String command : map(description.get("commands")).keySet()) {
            // Only command names are registered and their aliases are ignored, unlike Bukkit,
            // which also registers each alias from plugin.yml.
            commands.put(command.toLowerCase(), plugin);
        }
        for (Map.Entry<String, Object> permission : map(description.get("permissions")).entrySet()) {
            Object def = map(permission.getValue()).get("default");
            if (def != null) {
                server.setPermissionDefault(permission.getKey(), def.toString());
            }
        }
        out.println("Loaded " + name);
    }

    /** Creates the default world "world", then enables the plug-ins. */
    public void start() {
        // Only "world" is created and every plug-in is enabled after it, unlike a real server,
        // which also makes world_nether and world_the_end and enables plug-ins with load: STARTUP
        // before any world.
        server.createWorld(new WorldCreator("world"));
        for (JavaPlugin plugin : server.getPlugins()) {
            try {
                plugin.onEnable();
            } catch (RuntimeException e) {
                report("onEnable", e);
            }
        }
    }

    private void report(String what, RuntimeException e) {
        out.println("Error in " + what + ": " + e);
        e.printStackTrace();
    }

    /** One typed line, one action; false once the server has stopped. */
    public boolean handle(String line) {
        String[] a = line.trim().split("\\s+");
        try {
            switch (a[0]) {
                case "":
                    break;
                case "stop":
                    stop();
                    return false;
                case "join":
                    join(server.findOrCreatePlayer(a[1]));
                    break;
                case "quit":
                    Player quitter = online(a[1]);
                    server.getPluginManager().callEvent(new PlayerQuitEvent(quitter));
                    quitter.setOnline(false);
                    out.println(a[1] + " left the game");
                    break;
                case "op":
                    server.findOrCreatePlayer(a[1]).setOp(true);
                    out.println("Made " + a[1] + " a server operator");
                    break;
                case "cmd":
                    command(online(a[1]), a[2], Arrays.copyOfRange(a, 3, a.length));
                    break;
                case "move":
                    move(online(a[1]), a);
                    break;
                case "break":
                    Block broken = block(online(a[1]).getWorld(), a, 2);
                    server.getPluginManager().callEvent(new BlockBreakEvent(broken, online(a[1])));
                    // The block turns to air even when a listener cancels the event, unlike a real
                    // server, which leaves a block whose BlockBreakEvent was cancelled in place.
                    broken.setType(Material.AIR);
                    break;
                case "place":
                    Block placed = block(online(a[1]).getWorld(), a, 2);
                    placed.setTypeIdAndData(Material.valueOf(a[5]).getId(), a.length > 6 ? Byte.parseByte(a[6]) : 0, true);
                    // Cancelling this event does not undo the placement, unlike a real server,
                    // which restores the old block.
                    server.getPluginManager().callEvent(new BlockPlaceEvent(placed, online(a[1])));
                    break;
                case "wear":
                    online(a[1]).getInventory().setChestplate(new ItemStack(Material.valueOf(a[2])));
                    break;
                case "use":
                    boolean used = !cancelled(new PlayerInteractEvent(online(a[1]), Action.RIGHT_CLICK_AIR, new ItemStack(Material.valueOf(a[2]))));
                    out.println(a[1] + (used ? " used " : " could not use ") + a[2]);
                    break;
                case "glide":
                    Player glider = online(a[1]);
                    if (cancelled(new EntityToggleGlideEvent(glider))) {
                        out.println(a[1] + " could not toggle gliding");
                    } else {
                        glider.setGliding(!glider.isGliding());
                        out.println(a[1] + (glider.isGliding() ? " is gliding" : " stopped gliding"));
                    }
                    break;
                case "ride":
                    Player rider = online(a[1]);
                    Entity vehicle = rider.getWorld().spawnEntity(rider.getLocation(), EntityType.valueOf(a[2].toUpperCase()));
                    server.getPluginManager().callEvent(new VehicleEnterEvent(vehicle, rider));
                    // The player is seated even if the VehicleEnterEvent is cancelled, unlike a
                    // real server.
                    vehicle.setPassenger(rider);
                    break;
                case "tick":
                    for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
                        server.tick();
                    }
                    break;
                case "where":
                    out.println(where(server.findOrCreatePlayer(a[1])));
                    break;
                case "block":
                    Block b = block(world(a[1]), a, 2);
                    out.println(a[1] + " " + b.getX() + " " + b.getY() + " " + b.getZ() + ": " + b.getType() + ":" + b.getData());
                    break;
                case "count":
                    out.println(a[1] + " chunk " + a[2] + " " + a[3] + ": " + count(world(a[1]).getChunkAt(Integer.parseInt(a[2]), Integer.parseInt(a[3]))));
                    break;
                default:
                    out.println("Unknown line: " + line);
            }
        } catch (RuntimeException e) {
            report("\"" + line.trim() + "\"", e);
        }
        return true;
    }

    private Player online(String name) {
        Player player = server.findOrCreatePlayer(name);
        if (!player.isOnline()) {
            throw new IllegalStateException(name + " is not online");
        }
        return player;
    }

    private World world(String name) {
        World world = server.getWorld(name);
        if (world == null) {
            throw new IllegalArgumentException("No world " + name);
        }
        return world;
    }

    private static Block block(World world, String[] a, int first) {
        return world.getBlockAt(Integer.parseInt(a[first]), Integer.parseInt(a[first + 1]), Integer.parseInt(a[first + 2]));
    }

    private boolean cancelled(Event event) {
        server.getPluginManager().callEvent(event);
        return ((org.bukkit.event.Cancellable) event).isCancelled();
    }

    private void join(Player player) {
        if (player.isOnline()) {
            throw new IllegalStateException(player.getName() + " is already online");
        }
        player.setOnline(true);
        out.println(player.getName() + " joined the game");
        server.getPluginManager().callEvent(new PlayerJoinEvent(player));
    }

    private void command(Player player, String label, String[] args) {
        JavaPlugin plugin = commands.get(label.toLowerCase());
        if (plugin == null) {
            player.sendMessage("Unknown command. Type \"/help\" for help.");
        } else {
            // The boolean from onCommand is dropped, and the command's permission is not checked,
            // unlike Bukkit, which sends the usage text from plugin.yml when onCommand returns
            // false.
            plugin.onCommand(player, new Command(label.toLowerCase()), label, args);
        }
    }

    /** A passenger moves with the vehicle and no PlayerMoveEvent is fired, as on a real server. */
    private void move(Player player, String[] a) {
        Location l = player.getLocation();
        Location to = new Location(l.getWorld(), Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]), l.getYaw(), l.getPitch());
        if (player.isInsideVehicle()) {
            player.getVehicle().move(to);
        } else {
            player.move(to);
            // The event fires after the move, so cancelling it leaves the player at the new spot,
            // unlike a real server, which fires it first and sends a cancelled move back.
            server.getPluginManager().callEvent(new PlayerMoveEvent(player));
        }
    }

    private static String where(Player player) {
        Location l = player.getLocation();
        Entity vehicle = player.getVehicle();
        String riding = vehicle instanceof Minecart ? " in MINECART, max speed " + ((Minecart) vehicle).getMaxSpeed()
                : vehicle != null ? " in BOAT" : "";
        return player.getName() + ": " + l.getWorld().getName() + " " + l.getX() + " " + l.getY() + " " + l.getZ() + riding;
    }

    private static Map<String, Integer> count(Chunk chunk) {
        Map<String, Integer> counts = new TreeMap<String, Integer>();
        for (int i = 0; i < 65536; i++) {
            Material m = Material.getMaterial(chunk.getTypeId(i & 15, i >> 8, (i >> 4) & 15));
            String name = String.valueOf(m);
            Integer n = counts.get(name);
            counts.put(name, n == null ? 1 : n + 1);
        }
        return counts;
    }

    /** Disables the plug-ins, once. */
    public void stop() {
        if (!stopped) {
            stopped = true;
            for (JavaPlugin plugin : server.getPlugins()) {
                try {
                    plugin.onDisable();
                } catch (RuntimeException e) {
                    report("onDisable", e);
                }
            }
            out.println("Server stopped");
        }
    }

    /** Runs in the folder given, or the current one, reading lines from standard input. */
    public static void main(String[] args) throws IOException {
        StandInServer server = new StandInServer(new File(args.length > 0 ? args[0] : "."), System.out);
        server.loadPlugins();
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while ((line = in.readLine()) != null && server.handle(line)) {
            continue;
        }
        server.stop();
    }
}
