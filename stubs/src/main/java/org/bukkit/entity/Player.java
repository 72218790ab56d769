// Stand-in of Bukkit's Player: what it receives is printed as "[name] text".
package org.bukkit.entity;

import java.io.PrintStream;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends Entity implements CommandSender {
    private final String name;
    private final PrintStream out;
    private final PlayerInventory inventory = new PlayerInventory();
    private boolean op;
    private boolean invulnerable;
    private boolean online;
    private boolean gliding;

    public Player(String name, Location location, PrintStream out) {
        super(location);
        this.name = name;
        this.out = out;
    }

    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        out.println("[" + name + "] " + message);
    }

    public boolean isOp() {
        return op;
    }

    public void setOp(boolean op) {
        this.op = op;
    }

    /** As plugin.yml declares the permission's default ("op" for one that none declares). */
    public boolean hasPermission(String permission) {
        // Only plugin.yml defaults count: permissions granted by attachments or other plug-ins,
        // which Bukkit honours, never apply here.
        String def = Bukkit.getServer().getPermissionDefault(permission);
        return def.equals("true") || def.equals("op") && op || def.equals("not op") && !op;
    }

    public void setInvulnerable(boolean invulnerable) {
        this.invulnerable = invulnerable;
    }

    public PlayerInventory getInventory() {
        return inventory;
    }

    /** Standing on a whole block that is not air. */
    public boolean isOnGround() {
        Location l = getLocation();
        // Bukkit reports the server's own flag; here a Y such as 64.5 is never on ground.
        return l.getY() == Math.floor(l.getY())
                && l.getWorld().getBlockAt((int) Math.floor(l.getX()), (int) l.getY() - 1, (int) Math.floor(l.getZ())).getType() != Material.AIR;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isGliding() {
        return gliding;
    }

    public void setGliding(boolean gliding) {
        this.gliding = gliding;
    }
}
