// Stand-in of Bukkit's World: blocks kept in chunks, generated on first touch by the world's
// ChunkGenerator (flat stand-in terrain without one) and populated once by its populators.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.bukkit.block.Block;
import org.bukkit.entity.Boat;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Minecart;
import org.bukkit.generator.BlockPopulator;
import org.bukkit.generator.ChunkGenerator;

public class World {
    /** How many populators are running: their writes generate chunks but do not populate them. */
    private static int populating;

    private final String name;
    private final ChunkGenerator generator;
    private final List<BlockPopulator> populators;
    private final long seed = new Random().nextLong();
    private final Map<Long, Chunk> chunks = new HashMap<Long, Chunk>();
    private long time;
    private boolean thundering;
    private boolean storm;

    public World(String name, ChunkGenerator generator) {
        this.name = name;
        this.generator = generator;
        this.populators = generator == null ? new ArrayList<BlockPopulator>() : generator.getDefaultPopulators(this);
    }

    public String getName() {
        return name;
    }

    public int getMaxHeight() {
        return 256;
    }

    /** The chunk, generated if new, and populated if this is its first touch from outside a populator. */
    public Chunk getChunkAt(int x, int z) {
        long key = ((long) x << 32) ^ (z & 0xFFFFFFFFL);
        Chunk chunk = chunks.get(key);
        if (chunk == null) {
            chunk = new Chunk(this, x, z);
            chunks.put(key, chunk);
            // Without a generator, every new chunk is stone up to y 63 with bedrock at y 0, where
            // Bukkit would use its default terrain generator.
            if (generator == null) {
                for (int y = 0; y < 64; y++) {
                    for (int i = 0; i < 256; i++) {
                        chunk.setTypeIdAndData(i & 15, y, i >> 4, (y == 0 ? Material.BEDROCK : Material.STONE).getId(), (byte) 0);
                    }
                }
            } else {
                byte[][] sections = generator.generateBlockSections(this, new Random(seed ^ key), x, z, new ChunkGenerator.BiomeGrid() {
                });
                if (sections != null) {
                    chunk.fill(sections);
                }
            }
        }
        // Populators run as soon as a chunk is first reached outside another populator, not once
        // its neighbours are loaded as in Bukkit.
        if (!chunk.populated && populating == 0) {
            chunk.populated = true;
            populating++;
            try {
                for (BlockPopulator populator : populators) {
                    populator.populate(this, new Random(seed + key), chunk);
                }
            } finally {
                populating--;
            }
        }
        return chunk;
    }

    public Block getBlockAt(int x, int y, int z) {
        return new Block(getChunkAt(x >> 4, z >> 4), x, y, z);
    }

    public Entity spawnEntity(Location location, EntityType type) {
        return type == EntityType.BOAT ? new Boat(location) : new Minecart(location);
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isThundering() {
        return thundering;
    }

    public void setThundering(boolean thundering) {
        this.thundering = thundering;
    }

    public boolean hasStorm() {
        return storm;
    }

    public void setStorm(boolean storm) {
        this.storm = storm;
    }
}
