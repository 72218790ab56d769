// Stand-in of Bukkit's Block: one position of a chunk; outside y 0-255 it reads as air and ignores writes.
package org.bukkit.block;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.Material;

public class Block {
    private final Chunk chunk;
    private final int x;
    private final int y;
    private final int z;

    public Block(Chunk chunk, int x, int y, int z) {
        this.chunk = chunk;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    private boolean inWorld() {
        return y >= 0 && y < 256;
    }

    public int getTypeId() {
        return inWorld() ? chunk.getTypeId(x, y, z) : 0;
    }

    public Material getType() {
        return Material.getMaterial(getTypeId());
    }

    public byte getData() {
        return inWorld() ? chunk.getData(x, y, z) : 0;
    }

    public void setType(Material type) {
        setTypeIdAndData(type.getId(), (byte) 0, true);
    }

    /**
     * applyPhysics is ignored, so nothing around the block reacts; Bukkit runs physics updates
     * when it is true.
     */
    public boolean setTypeIdAndData(int type, byte data, boolean applyPhysics) {
        if (inWorld()) {
            chunk.setTypeIdAndData(x, y, z, type, data);
        }
        return inWorld();
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZ() {
        return z;
    }

    public Location getLocation() {
        return new Location(chunk.getWorld(), x, y, z);
    }
}
