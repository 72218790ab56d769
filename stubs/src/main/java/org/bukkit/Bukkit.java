// Stand-in of Bukkit's static access point, over the one running stand-in Server.
package org.bukkit;

import java.util.List;

public final class Bukkit {
    private static Server server;

    private Bukkit() {
    }

    public static Server getServer() {
        return server;
    }

    /** Called by the stand-in server when it starts; a later server replaces an earlier one. */
    public static void setServer(Server s) {
        server = s;
    }

    /** A new list each call: adding to it changes nothing. */
    public static List<World> getWorlds() {
        return server.getWorlds();
    }

    public static World getWorld(String name) {
        return server.getWorld(name);
    }
}
