// Stand-in of Bukkit's Entity: a position, a velocity, and the vehicle and passenger it rides with.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.util.Vector;

public class Entity {
    private Location location;
    private Vector velocity = new Vector(0, 0, 0);
    private Entity vehicle;
    private Entity passenger;

    public Entity(Location location) {
        this.location = copy(location);
    }

    private static Location copy(Location l) {
        return new Location(l.getWorld(), l.getX(), l.getY(), l.getZ(), l.getYaw(), l.getPitch());
    }

    /** A copy: changing it does not move the entity. */
    public Location getLocation() {
        return copy(location);
    }

    public World getWorld() {
        return location.getWorld();
    }

    /** Moves the entity, and its passenger with it; nothing else happens. */
    public void move(Location to) {
        location = copy(to);
        if (passenger != null) {
            passenger.move(to);
        }
    }

    /** Takes the entity off its vehicle and puts it at the location. */
    public boolean teleport(Location to) {
        if (vehicle != null) {
            vehicle.eject();
        }
        move(to);
        return true;
    }

    public Vector getVelocity() {
        return velocity;
    }

    public void setVelocity(Vector velocity) {
        this.velocity = velocity;
    }

    public boolean isInsideVehicle() {
        return vehicle != null;
    }

    public Entity getVehicle() {
        return vehicle;
    }

    public boolean setPassenger(Entity entity) {
        eject();
        if (entity.vehicle != null) {
            entity.vehicle.eject();
        }
        passenger = entity;
        entity.vehicle = this;
        entity.move(location);
        return true;
    }

    /** Sets the passenger down; false when there was none. */
    public boolean eject() {
        if (passenger == null) {
            return false;
        }
        passenger.vehicle = null;
        passenger = null;
        return true;
    }

    /** Takes the entity out of the world: it lets its passenger off and leaves its vehicle. */
    public void remove() {
        eject();
        if (vehicle != null) {
            vehicle.eject();
        }
    }
}
