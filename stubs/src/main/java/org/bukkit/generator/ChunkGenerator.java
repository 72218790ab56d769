// Stand-in of Bukkit's ChunkGenerator: fills a new chunk and names the populators of a world.
package org.bukkit.generator;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.World;

public abstract class ChunkGenerator {
    /** The biomes of a chunk; this stand-in keeps none. */
    public interface BiomeGrid {
    }

    /**
     * Sections of 16 layers (4096 block ids, index (y & 15) << 8 | z << 4 | x, read as unsigned
     * bytes), world.getMaxHeight() / 16 of them; a null section, or a null result, is air.
     */
    public byte[][] generateBlockSections(World world, Random random, int x, int z, BiomeGrid biomes) {
        return null;
    }

    public List<BlockPopulator> getDefaultPopulators(World world) {
        return new ArrayList<BlockPopulator>();
    }
}
