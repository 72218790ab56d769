/*
 * Visits every block position of a chunk, x and z from 0 to 15 and y from 0 to 255, and builds its
 * world Location plus one offset by -50 on every axis. A helper reads the coordinates of two
 * Locations and their straight-line distance and returns a new list.
 */
package io.github.pelsarix.hilo;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Chunk;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.generator.BlockPopulator;

public class CavePopulatorLvl2 extends BlockPopulator
{
	
	LevelCalculator levelCalculator = new LevelCalculator();
	CaveGeneration cg = new CaveGeneration();
	SidewaysCaveGenerationX sx = new SidewaysCaveGenerationX();
	SidewaysCaveGenerationZ sz = new SidewaysCaveGenerationZ();
	
	public void populate(World world, Random rand, Chunk chunk)
	{
		int level = Integer.parseInt(world.getName().split("_")[1]);

		int realX = chunk.getX() * 16;
		int realZ = chunk.getZ() * 16;
		
		
		for(int x = 0 ; x < 16 ; x++)
		{
			
			for(int y = 0 ; y < 256 ; y++)
			{
				

				for(int z = 0 ; z < 16 ; z++)
				{
					int xx = realX + x;
					int zz = realZ + z;
					
					Location l1 = new Location(world, xx, y, zz);
					Location l2 = new Location(world, xx-50, y-50, zz-50);
				}
				
			}
			
		}
		
		
		
	}

	public ArrayList<String> bring(Location l1, Location l2)
	{
		ArrayList<String> result = new ArrayList<String>();
		
		double x1 = l1.getX();
		double y1 = l1.getY();
		double z1 = l1.getZ();
		
		double x2 = l1.getX();
		double y2 = l1.getY();
		double z2 = l1.getZ();
		
		// Bukkit's Location.distance throws when the two locations are in different worlds.
		double distance = l1.distance(l2);
		
		return result;
	}
}
