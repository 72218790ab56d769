/*
 * Builds raw block data for two kinds of worlds, chosen by name prefix, and picks the populators
 * that run afterwards. generateBlockSections makes one slot per 16-block section and passes the
 * array to setBlock, which creates sections on demand. Sky worlds get only air in their lower 64
 * rows. Cave worlds are filled solid by lvl1 or lvl2, which grow ore veins during that same fill
 * and use getBlock to replace only stone. getDefaultPopulators chooses its populators from plugin
 * settings that are read when the generator is created.
 */
package io.github.pelsarix.hilo;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.generator.BlockPopulator;
import org.bukkit.generator.ChunkGenerator;

public class HiloChunkGenerator extends ChunkGenerator {



    /**
     * Writes the numeric id into the section that holds y, creating that 4096-byte section on
     * first use. Coordinates outside 0–15 across or 0–255 up are dropped silently. The index packs
     * y within the section, then z, then x: x=5, y=20, z=3 lands in section 1 at (4<<8)|(3<<4)|5 =
     * 1077.
     */
    void setBlock(int x, int y, int z, byte[][] chunk, Material material)
    {
        //SpigotChunkGenerator does not let you use Materials, have to use IDs (byte)
        if (y < 256 && y >= 0)
            if (x < 16 && x >= 0)
                if (z < 16 && z >= 0)
                {

                    if (chunk[y >> 4] == null) {
                        chunk[y >> 4] = new byte[4096];
                    }
                    chunk[y >> 4][((y & 0xF) << 8) | (z << 4) | x] = (byte)material.getId();

                }
    }

    /**
     * Uses the same indexing as setBlock. Out-of-range coordinates and sections never written read
     * as 0, so a caller comparing against stone treats them as not stone.
     */
    private short getBlock(int x, int y, int z, byte[][] chunk) {
        if (y < 256 && y >= 0)
            if (x < 16 && x >= 0)
                if (z < 16 && z >= 0 )

                {
                    if (chunk[y >> 4] == null) {
                        return 0;
                    }
                    return chunk[y >> 4][((y & 0xF) << 8) | (z << 4) | x];
                }
        return 0;
    }

    LevelCalculator lc = new LevelCalculator();

    CaveGeneration cg = new CaveGeneration();

    SidewaysCaveGenerationX sx = new SidewaysCaveGenerationX();

    SidewaysCaveGenerationZ sz = new SidewaysCaveGenerationZ();

    public byte[][] generateBlockSections(World world, Random rand, int ChunkX, int ChunkZ, ChunkGenerator.BiomeGrid biome) {
        // A 256-high world has 16 slots, and each stays null until setBlock touches it. A world
        // matching neither prefix gets back an array that is all null.
        byte[][] chunk = new byte[world.getMaxHeight() / 16][];

        //Sky world
        if (world.getName().startsWith("HILOSKY"))
        {
            for (int x = 0; x < 16; x++)
            {
                for (int z = 0; z < 16; z++)
                {

                    //Fill everything below this height with air.
                    final int maxHeight = 64;

                    // Only sections 0 to 3 get allocated here; everything from y=64 up stays null.
                    for (int y = 0; y < maxHeight; y++)
                    {

                        setBlock(x, y, z, chunk, Material.AIR);

                    }

                }
            }
        } else if(world.getName().startsWith("HILOCAVE")) {
            // Expects a name like HILOCAVE_3, whose second underscore-separated part must be an
            // integer; otherwise parseInt or the array index throws. Level 1 goes to lvl1, and
            // every other level, including 0 or negatives, goes to lvl2.
            int level = Integer.parseInt(world.getName().split("_")[1]);
            if(level == 1) {
                lvl1(world, rand, ChunkX, ChunkZ, biome, chunk);
            } else if(level == 2) {
                lvl2(world, rand, ChunkX, ChunkZ, biome, chunk);
            } else {
                lvl2(world, rand, ChunkX, ChunkZ, biome, chunk);

            }
        }


        return chunk;
    }

    /**
     * Each block has a 1-in-100 chance to try a vein. The vein then needs nextInt(17 - level) to
     * return 0, which is 1 in 16 at level 1. A level of 17 or more makes the bound non-positive,
     * and nextInt throws.
     */
    public void lvl1(World world, Random rand, int ChunkX, int ChunkZ, BiomeGrid biome, byte[][] chunk) {

int level = Integer.parseInt(world.getName().split("_")[1]);
        for(int x = 0; x < 16; x++) {

            for(int z = 0; z < 16; z++) {

                // Each column is filled bottom-up while the ore roll happens for that same block.
                // A vein can therefore only reach blocks that are already stone: earlier columns,
                // or this column below y. Later filling never revisits those blocks, so the ore
                // stays.
                for(int y = 0; y < 256; y++) {
                    if(y == 0 || y == 255) {
                        setBlock(x, y, z, chunk, Material.BEDROCK);
                    } else {
                        setBlock(x, y, z, chunk, Material.STONE);

                    }if(rand.nextInt(100) == 0) {
                        String s = cg.island(level);

                        // Together with the 1-in-100 roll this is 1 in 1600 per block at level 1,
                        // which is about 41 vein attempts over the 65,536 blocks of a chunk.
                        if(rand.nextInt(17 - level) == 0) {
                            Material ore = cg.ore(s);



                            int xx = x;
                            // The vein starts in the same column at a random height from 1 to 254,
                            // not at y, so it never starts on a bedrock row.
                            int yy = rand.nextInt(254) + 1;
                            int zz = z;

                            // Sixteen steps, each moving one block along a random axis. Steps that
                            // leave the chunk read as 0 and place nothing, but the walk continues
                            // from there.
                            for(int i = 0; i < 16; i ++) {
                                do {
                                    int choose = rand.nextInt(3);
                                    if(choose == 0) {
                                        xx += rand.nextInt(2) == 0 ? 1 : -1;
                                    } else if(choose == 1) {
                                        yy += rand.nextInt(2) == 0 ? 1 : -1;
                                    } else if(choose == 2) {
                                        zz += rand.nextInt(2) == 0 ? 1 : -1;
                                    }

                                } while(getBlock(xx, yy, zz, chunk) == Material.STONE.getId() && yy < 0 && yy > 255);

                                // Only stone is replaced, so bedrock, ore from earlier veins and
                                // spots not yet filled are kept.
                                if(getBlock(xx, yy, zz, chunk) == Material.STONE.getId()) {
                                    setBlock(xx, yy, zz, chunk, ore);
                                }
                            }
                        }
                    }

                }

            }

        }

    }

    /**
     * Runs the same fill-and-vein steps as lvl1 with the level from the world name. At level 5
     * each block starts a vein with chance 1/100 × 1/12, about 55 per chunk.
     */
    public void lvl2(World world, Random rand, int ChunkX, int ChunkZ, ChunkGenerator.BiomeGrid biome, byte[][] chunk) {


        int level = Integer.parseInt(world.getName().split("_")[1]);
        for(int x = 0; x < 16; x++) {

            for(int z = 0; z < 16; z++) {

                for(int y = 0; y < 256; y++) {
                    if(y == 0 || y == 255) {
                        setBlock(x, y, z, chunk, Material.BEDROCK);
                    } else {
                        setBlock(x, y, z, chunk, Material.STONE);

                    }if(rand.nextInt(100) == 0) {
                       String s = cg.island(level);

                        if(rand.nextInt(17 - level) == 0) {
                            Material ore = cg.ore(s);



                            int xx = x;
                            int yy = rand.nextInt(254) + 1;
                            int zz = z;

                            for(int i = 0; i < 16; i ++) {
                                do {
                                    int choose = rand.nextInt(3);
                                    if(choose == 0) {
                                        xx += rand.nextInt(2) == 0 ? 1 : -1;
                                    } else if(choose == 1) {
                                        yy += rand.nextInt(2) == 0 ? 1 : -1;
                                    } else if(choose == 2) {
                                        zz += rand.nextInt(2) == 0 ? 1 : -1;
                                    }

                                } while(getBlock(xx, yy, zz, chunk) == Material.STONE.getId() && yy < 0 && yy > 255);

                                if(getBlock(xx, yy, zz, chunk) == Material.STONE.getId()) {
                                    setBlock(xx, yy, zz, chunk, ore);
                                }
                            }
                        }
                    }

                }

            }

        }

    }

    /**
     * These four settings are read from the plugin once, when the generator is constructed, so
     * later changes to them do not reach an existing generator.
     */
    int min =  Main.getPlugin(Main.class).minCaveGenerationLevel;
    int max = Main.getPlugin(Main.class).maxCaveGenerationLevel;
    boolean bedrock = Main.getPlugin(Main.class).bedrock;
    boolean caves = Main.getPlugin(Main.class).caves;
    @Override
    public List<BlockPopulator> getDefaultPopulators (org.bukkit.World world) {
        final ArrayList<BlockPopulator> pops = new ArrayList<BlockPopulator>();
        // Bedrock removal is added for every world when bedrock is off; NoBedrockPopulator itself
        // decides which worlds it changes.
        if(!bedrock) {
        pops.add(new NoBedrockPopulator());
        }

        if(!world.getName().startsWith("HILOSKY_")) {

            if(world.getName().startsWith("HILOCAVE_")) {


                int level = Integer.parseInt(world.getName().split("_")[1]);


                if(caves) {
                    // Both ends are inclusive: with min 2 and max 5, levels 2 and 5 get caves and
                    // level 6 does not.
                    if (level >= min) {

                        if (level <= max) {
                            pops.add(new CavePopulator());

                        }

                    }
                }
            }
        }
        return pops;
    }
}
