// Stand-in of Bukkit's Chunk: 16x256x16 blocks of a world, kept as type ids and data values.
package org.bukkit;

public class Chunk {
    private final World world;
    private final int x;
    private final int z;
    private final byte[] ids = new byte[65536];
    private final byte[] data = new byte[65536];
    boolean populated;

    Chunk(World world, int x, int z) {
        this.world = world;
        this.x = x;
        this.z = z;
    }

    public int getX() {
        return x;
    }

    public int getZ() {
        return z;
    }

    public World getWorld() {
        return world;
    }

    /** Block index of x, y, z inside the chunk, the order of a generator's 4096-byte sections. */
    private static int index(int x, int y, int z) {
        return (y << 8) | ((z & 15) << 4) | (x & 15);
    }

    /** Copies a generator's sections (16 layers each; null is air) into the chunk. */
    void fill(byte[][] sections) {
        for (int s = 0; s < sections.length && s < 16; s++) {
            if (sections[s] != null) {
                System.arraycopy(sections[s], 0, ids, s << 12, 4096);
            }
        }
    }

    /** Type id of the block, read as an unsigned byte; x and z may be world coordinates. */
    public int getTypeId(int x, int y, int z) {
        return ids[index(x, y, z)] & 0xFF;
    }

    public byte getData(int x, int y, int z) {
        return data[index(x, y, z)];
    }

    public void setTypeIdAndData(int x, int y, int z, int id, byte value) {
        ids[index(x, y, z)] = (byte) id;
        data[index(x, y, z)] = value;
    }
}
