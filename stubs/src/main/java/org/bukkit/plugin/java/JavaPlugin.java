// Stand-in of Bukkit's JavaPlugin: a plug-in's main class, with its config.yml under plugins/<name>/.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.generator.ChunkGenerator;

public abstract class JavaPlugin {
    private static final Map<Class<?>, JavaPlugin> LOADED = new HashMap<Class<?>, JavaPlugin>();
    private static File nextDataFolder;

    private final File dataFolder;
    private FileConfiguration config;

    /** Set before the loader builds the main class, so that its field initialisers can read the config. */
    protected JavaPlugin() {
        dataFolder = nextDataFolder;
        LOADED.put(getClass(), this);
    }

    /** Called by the stand-in server before it builds a plug-in's main class. */
    public static void prepare(File dataFolder) {
        nextDataFolder = dataFolder;
    }

    public static <T extends JavaPlugin> T getPlugin(Class<T> type) {
        JavaPlugin plugin = LOADED.get(type);
        if (plugin == null) {
            throw new IllegalStateException(type.getName() + " is not loaded");
        }
        return type.cast(plugin);
    }

    public FileConfiguration getConfig() {
        if (config == null) {
            try {
                config = FileConfiguration.load(new File(dataFolder, "config.yml"));
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return config;
    }

    public void saveConfig() {
        try {
            getConfig().save(new File(dataFolder, "config.yml"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public Server getServer() {
        return Bukkit.getServer();
    }

    public void onEnable() {
    }

    public void onDisable() {
    }

    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        return false;
    }

    /** The generator for a world that bukkit.yml gives to this plug-in; null for the server's own. */
    public ChunkGenerator getDefaultWorldGenerator(String worldName, String id) {
        return null;
    }
}
