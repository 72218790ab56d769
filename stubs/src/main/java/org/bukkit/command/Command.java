// Stand-in of Bukkit's Command: the command a plug-in's plugin.yml declares, by name.
package org.bukkit.command;

public class Command {
    private final String name;

    public Command(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
