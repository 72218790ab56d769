/*
 * Populates each generated chunk of a level world with caves and ore veins, column by column. A
 * stone column may start a descending cave from CaveGeneration.caveBlocks, carved to air with
 * occasional sideways branches, or a standalone sideways cave. Every column may also get a short
 * ore walk whose ore comes from CaveGeneration.island.
 */
package io.github.pelsarix.hilo;

import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.generator.BlockPopulator;

public class CavePopulator extends BlockPopulator
{
	
	LevelCalculator levelCalculator = new LevelCalculator();
	CaveGeneration cg = new CaveGeneration();
	SidewaysCaveGenerationX sx = new SidewaysCaveGenerationX();
	SidewaysCaveGenerationZ sz = new SidewaysCaveGenerationZ();
	
	
	@SuppressWarnings("unused")
	public void populate(World world, Random rand, Chunk chunk)
	{
		// The world name must carry an integer after its first '_', and that level must stay below
		// 18, since rand.nextInt(18 - level) needs a positive bound; level 17 makes every column
		// try a vein.
		int level = Integer.parseInt(world.getName().split("_")[1]);

		int realX = chunk.getX() * 16;
		int realZ = chunk.getZ() * 16;
		
		for(int x = 0 ; x < 16 ; x++)
		{
			for(int z = 0 ; z < 16 ; z++)
			{
				// caves only start in columns that are stone at y = 254:
				
				if(world.getBlockAt(realX+x, 254, realZ+z).getType() == Material.STONE)
				{
					// generate the first layer of caves:
					
					
					if(rand.nextInt(5000) == 0)
					{
						// Start height is 25 to 254, and each cave has 100 slices; positions
						// outside y 0 to 254 are skipped.
						for(String s : this.cg.caveBlocks(world, realX+x, rand.nextInt(230)+25, realZ+z, 100))
						{
							int xx = Integer.parseInt(s.split(";")[0]);
							int yy = Integer.parseInt(s.split(";")[1]);
							int zz = Integer.parseInt(s.split(";")[2]);
							
							if(!(yy >= 0 && yy <= 254)){continue;}

							world.getBlockAt(xx, yy, zz).setType(Material.AIR);
							
							// then, chance at a sideways cave center or end:
							if(rand.nextInt(1000) == 0)
							{
								if(rand.nextInt(2) == 0)
								{
									this.sx.startCave(world, xx, yy, zz, 150,Material.AIR);
								}
								else
								{
									this.sz.startCave(world, xx, yy, zz, 150,Material.AIR);
								}
							}
						}
					}
					
					// independently, a chance at a standalone sideways cave:
					if(rand.nextInt(5000) == 0)
					{
						if(rand.nextInt(2) == 0)
						{
							this.sx.startCave(world, realX + x, rand.nextInt(230)+25, realZ+z, 150,Material.AIR);
						}
						else
						{
							this.sz.startCave(world, realX + x, rand.nextInt(230)+25, realZ+z, 150,Material.AIR);
						}
					}
				}
				
				String s = this.cg.island(level);
				
	
				// chance at center of an ore vein:
				int chance = rand.nextInt(18-level);
				
				if(chance == 0)
				{
					
					Material ore = this.cg.ore(s);
					
					int xx = realX+x;
					// The walk moves before it places, so the start block itself is never set;
					// steps out of height or onto non-stone place nothing, but the walk continues
					// from there.
					int yy = rand.nextInt(254) + 1;
					int zz = realZ+z; 

					// random walk of 16 steps, replacing stone on the way with the ore:
					
					for(int i = 0 ; i < 16 ; i++)
					{
						int choose = rand.nextInt(3);
						
						if(choose == 0)
						{
							xx += (rand.nextInt(2) == 0 ? 1 : -1);
						}
						else if(choose == 1)
						{
							yy += (rand.nextInt(2) == 0 ? 1 : -1);
						}
						else if(choose == 2)
						{
							zz += (rand.nextInt(2) == 0 ? 1 : -1);
						}
						
						if(yy > 255 || yy < 0)
						{
							continue;
						}
				
						if(world.getBlockAt(xx,yy,zz).getType() != Material.STONE)
						{
							continue;
						}
						
						world.getBlockAt(xx, yy, zz).setType(ore);
					}
				}
			}
		}
	}
}
