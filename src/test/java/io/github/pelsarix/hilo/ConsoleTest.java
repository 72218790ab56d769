package io.github.pelsarix.hilo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.World;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.io.TempDir;

import standin.StandInServer;

/** Runs the plug-in in the stand-in server, in a temporary folder, driven by console lines. */
abstract class ConsoleTest {
    @TempDir
    File folder;

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private StandInServer server;

    /** A new server in the folder, with the plug-in loaded from its plugin.yml on the class path. */
    void start() throws Exception {
        server = new StandInServer(folder, new PrintStream(output, true, "UTF-8"));
        server.loadPlugin(getClass().getClassLoader());
        server.start();
    }

    /** Handles each line as the console does and returns what they printed. */
    String run(String... lines) {
        output.reset();
        for (String line : lines) {
            server.handle(line);
        }
        return new String(output.toByteArray(), StandardCharsets.UTF_8);
    }

    /** A started server with an operator A online at the default world's spawn. */
    void startWithOp() throws Exception {
        start();
        run("op A", "join A");
    }

    Main plugin() {
        return JavaPlugin.getPlugin(Main.class);
    }

    World world(String name) {
        return plugin().getServer().getWorld(name);
    }

    File file(String name) {
        return new File(folder, name);
    }

    String read(String name) throws IOException {
        return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
    }

    void write(String name, String text) throws IOException {
        file(name).getParentFile().mkdirs();
        Files.write(file(name).toPath(), text.getBytes(StandardCharsets.UTF_8));
    }
}
