// Stand-in of Bukkit's FileConfiguration: a configuration read from and written to a YAML file.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

public class FileConfiguration extends ConfigurationSection {
    /** The configuration's options. */
    public static class Options {
        /** Whether defaults are copied into the file: no defaults are ever given here, so none are. */
        public Options copyDefaults(boolean value) {
            return this;
        }
    }

    private final Options options = new Options();

    private FileConfiguration(Map<String, Object> map) {
        super(map);
    }

    public Options options() {
        return options;
    }

    /** The file's settings, or none when it does not exist yet. */
    public static FileConfiguration load(File file) throws IOException {
        if (!file.isFile()) {
            return new FileConfiguration(new LinkedHashMap<String, Object>());
        }
        try (Reader in = new InputStreamReader(Files.newInputStream(file.toPath()), StandardCharsets.UTF_8)) {
            Object root = new Yaml().load(in);
            return new FileConfiguration(root instanceof Map ? section((Map<?, ?>) root) : new LinkedHashMap<String, Object>());
        }
    }

    public void save(File file) throws IOException {
        file.getParentFile().mkdirs();
        DumperOptions style = new DumperOptions();
        style.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
        try (Writer out = new OutputStreamWriter(Files.newOutputStream(file.toPath()), StandardCharsets.UTF_8)) {
            new Yaml(style).dump(map, out);
        }
    }
}
