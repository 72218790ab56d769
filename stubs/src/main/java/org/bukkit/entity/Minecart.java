// Stand-in of Bukkit's Minecart, with its maximum speed (0.4 blocks a tick at first).
package org.bukkit.entity;

import org.bukkit.Location;

public class Minecart extends Entity {
    private double maxSpeed = 0.4;

    public Minecart(Location location) {
        super(location);
    }

    public double getMaxSpeed() {
        return maxSpeed;
    }

    public void setMaxSpeed(double speed) {
        maxSpeed = speed;
    }
}
