/*
 * Turns bedrock back into stone after a chunk is generated, in fixed rows that depend on the
 * world: the bottom five rows of the configured default world, and rows 0 and 255 of cave worlds.
 */
package io.github.pelsarix.hilo;

import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.generator.BlockPopulator;

public class NoBedrockPopulator extends BlockPopulator {
    /**
     * Read once, when the populator is created.
     */
    String def = Main.getPlugin(Main.class).defaultWorld;

    public void replaceBedrock(Block b) {
        if(b.getType() == Material.BEDROCK) {
            b.setType(Material.STONE);
        }
    }
public void populate(World world, Random rand, Chunk chunk) {

    // Multiplying chunk coordinates by 16 gives the chunk's lowest block x and z; chunk -2 starts
    // at block -32.
    int realX = chunk.getX() * 16;
    int realZ = chunk.getZ() * 16 ;

    //Replace the bedrock layers in every column of the chunk.
    for (int x = 0 ; x < 16 ; x++)
    {
        for (int z = 0 ; z < 16 ; z++)
        {

            // Worlds that are neither the default world nor a cave world are left unchanged.
            if(world.getName().equals(def)) {
                replaceBedrock(world.getBlockAt(realX+x, 0, realZ+z));
                replaceBedrock(world.getBlockAt(realX+x, 1, realZ+z));
                replaceBedrock(world.getBlockAt(realX+x, 2, realZ+z));
                replaceBedrock(world.getBlockAt(realX+x, 3, realZ+z));
                replaceBedrock(world.getBlockAt(realX+x, 4, realZ+z));
            } else if(world.getName().startsWith("HILOCAVE_")) {
                replaceBedrock(world.getBlockAt(realX+x, 0, realZ+z));
                replaceBedrock(world.getBlockAt(realX+x, 255, realZ+z));

            }
        }

    }



}
}
