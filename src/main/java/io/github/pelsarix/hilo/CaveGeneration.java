/*
 * Builds caves and ore veins as lists of block positions, each encoded as an "x;y;z" string.
 * createPattern draws one horizontal loop at a fixed height: directPattern steps it round and
 * moveToOriginal closes it. toFillIn lists the blocks between the loop's sides in each x slice,
 * and shiftCave moves the whole loop one block down and one block sideways. startCave repeats this
 * slice by slice, carving air into the world and spawning sideways caves, while caveBlocks walks
 * the same way but only returns positions. oreGen and miscGen grow random 3D veins, and island,
 * bring and ore pick an ore type weighted by level.
 */
package io.github.pelsarix.hilo;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.World;

public class CaveGeneration
{
	/**
	 * Shared by startCave, for the sideways cave rate and length, and by oreGen, for the chance
	 * that a vein goes on.
	 */
	LevelCalculator levelCalculator = new LevelCalculator();
	
	/**
	 * Offsets every point by (x, y, z) into new strings; e.g. "2;10;-1" shifted by (1, -3, 4)
	 * gives "3;7;3". Each entry must hold at least three integers separated by ';' or parsing
	 * throws.
	 */
	public ArrayList<String> shiftCaveXYZ(ArrayList<String> pattern, int x, int y, int z)
	{
		ArrayList<String> result = new ArrayList<String>();
		int[] xx = new int[pattern.size()];
		int[] yy = new int[pattern.size()];
		int[] zz = new int[pattern.size()];
		
		for(int i = 0 ; i < pattern.size() ; i++)
		{
			xx[i] = Integer.parseInt(pattern.get(i).split(";")[0]);
			yy[i] = Integer.parseInt(pattern.get(i).split(";")[1]);
			zz[i] = Integer.parseInt(pattern.get(i).split(";")[2]);
		}

		for(int i = 0 ; i < pattern.size() ; i++)
		{
			xx[i] += x;
		}
		for(int i = 0 ; i < pattern.size() ; i++)
		{
			yy[i] += y;
		}
		for(int i = 0 ; i < pattern.size() ; i++)
		{
			zz[i] += z;
		}
		for(int i = 0 ; i < pattern.size() ; i++)
		{
			result.add(xx[i] + ";" + yy[i] + ";" + zz[i]);
		}
		
		return result;
	}
	/**
	 * Moves the whole pattern one block down and one block in a random horizontal direction, with
	 * +x, -x, +z and -z each at 1 in 4, so successive slices of a cave form a sloping tunnel.
	 */
	public ArrayList<String> shiftCave(ArrayList<String> pattern)
	{
		ArrayList<String> result = new ArrayList<String>();
		int[] x = new int[pattern.size()];
		int[] y = new int[pattern.size()];
		int[] z = new int[pattern.size()];
		
		for(int i = 0 ; i < pattern.size() ; i++)
		{
			x[i] = Integer.parseInt(pattern.get(i).split(";")[0]);
			y[i] = Integer.parseInt(pattern.get(i).split(";")[1]);
			z[i] = Integer.parseInt(pattern.get(i).split(";")[2]);
		}
		
		Random r = new Random();
		int choose = r.nextInt(2);
		
		if(choose == 0)
		{
			int choose2 = r.nextInt(2);
			
			if(choose2 == 0)
			{
				for(int i = 0 ; i < x.length ; i++)
				{
					x[i]--;
				}
			}
			else
			{
				for(int i = 0 ; i < x.length ; i++)
				{
					x[i]++;
				}
			}
		}
		else
		{
			int choose2 = r.nextInt(2);
			
			if(choose2 == 0)
			{
				for(int i = 0 ; i < z.length ; i++)
				{
					z[i]--;
				}
			}
			else
			{
				for(int i = 0 ; i < z.length ; i++)
				{
					z[i]++;
				}
			}
		}
		
		for(int i = 0 ; i < y.length ; i++)
		{
			y[i]--;
		}
		
		for(int i = 0 ; i < pattern.size() ; i++)
		{
			result.add(x[i] + ";" + y[i] + ";" +  z[i]);
		}
		
		return result;
	}
	/**
	 * Carves a cave of length slices starting from a loop at (x, y, z) and returns every carved
	 * position, loop points then fill points, slice by slice. A length of 0 returns an empty list
	 * without touching the world; a negative length still runs one slice, because the do-while
	 * tests only after the first pass.
	 */
	public ArrayList<String> startCave(World w, int x, int y, int z, int length)
	{
		ArrayList<String> result = new ArrayList<String>();
		
		int level;
		
		// The first loaded world counts as level 1; any other world name must have an integer
		// after its first '_' (e.g. "world_3" gives 3), or parsing throws.
		if(!Bukkit.getWorlds().get(0).getName().equals(w.getName()))
		{
			level = Integer.parseInt(w.getName().split("_")[1]);
		}
		else
		{
			level = 1;
		}
		
		SidewaysCaveGenerationX scgX = new SidewaysCaveGenerationX();
		SidewaysCaveGenerationZ scgZ = new SidewaysCaveGenerationZ();
		
		Random rand = new Random();
		
		if(length != 0)
		{
			ArrayList<String> pat = createPattern(x,y,z);
			
			do
			{
				
				for(String s : pat)
				{
					int xx = Integer.parseInt(s.split(";")[0]);
					int yy = Integer.parseInt(s.split(";")[1]);
					int zz = Integer.parseInt(s.split(";")[2]);
					
					w.getBlockAt(xx, yy, zz).setType(Material.AIR);
					
					// then, chance at a sideways cave center or end:
					if(rand.nextInt(this.levelCalculator.sidewaysCaveRate(level)) == 0)
					{
						// Each carved loop block starts a branch with probability 1 in
						// sidewaysCaveRate(level); the branch runs along x or z with equal chance,
						// and its length is 10 up to sidewaysCaveCraziness(level) + 9.
						if(rand.nextInt(2) == 0)
						{
							scgX.startCave(w, xx, yy, zz, rand.nextInt(this.levelCalculator.sidewaysCaveCraziness(level)) + 10);
						}
						else
						{
							scgZ.startCave(w, xx, yy, zz, rand.nextInt(this.levelCalculator.sidewaysCaveCraziness(level)) + 10);
						}
					}
				}
				
				ArrayList<String> toFill = toFillIn(pat);
				
				// Fill blocks become air, but bedrock is written back as bedrock, so the fill
				// never opens bedrock.
				for(String s : toFill)
				{
					int xx = Integer.parseInt(s.split(";")[0]);
					int yy = Integer.parseInt(s.split(";")[1]);
					int zz = Integer.parseInt(s.split(";")[2]);
					
					// and fill in larger holes where necessary:
					w.getBlockAt(xx, yy, zz).setType(w.getBlockAt(xx, yy, zz).getType() != Material.BEDROCK ? Material.AIR : Material.BEDROCK);
				}
				
				result.addAll(pat);
				result.addAll(toFill);
				
				// The next slice is the same loop one block lower and one block sideways, so the
				// cave descends one block per slice.
				pat = shiftCave(pat);
				
			} while(--length > 0);
			
			// after a cave has finished a sheet, start a horizontal to sideways cave.
			
			int xxx = Integer.parseInt(result.get(result.size()-1).split(";")[0]);
			int yyy = Integer.parseInt(result.get(result.size()-1).split(";")[1]);
			int zzz = Integer.parseInt(result.get(result.size()-1).split(";")[2]);
			
			// The final branch starts at the last position recorded: the last fill point of the
			// final slice if it has any, else its last loop point. result cannot be empty here,
			// because createPattern always returns at least one point. The branch length is 10 to
			// 29.
			if(rand.nextInt(2) == 0)
			{
				scgX.startCave(w, xxx, yyy, zzz, rand.nextInt(20) + 10);
			}
			else
			{
				scgZ.startCave(w, xxx, yyy, zzz, rand.nextInt(20) + 10);
			}
			
			return result;
		}
		
		return result;
	}
	/**
	 * Produces positions the same way as startCave, loop points then fill points per slice, but
	 * touches no blocks and spawns no branches; CavePopulator does the carving. Lengths of 0 or
	 * less behave as in startCave.
	 */
	public ArrayList<String> caveBlocks(World w, int x, int y, int z, int length)
	{
		ArrayList<String> result = new ArrayList<String>();
		
		int level;
		
		if(!Bukkit.getWorlds().get(0).getName().equals(w.getName()))
		{
			level = Integer.parseInt(w.getName().split("_")[1]);
		}
		else
		{
			level = 1;
		}
		
		if(length != 0)
		{
			ArrayList<String> pat = createPattern(x,y,z);
			
			do
			{
				ArrayList<String> toFill = toFillIn(pat);
				
				result.addAll(pat);
				result.addAll(toFill);
				
				pat = shiftCave(pat);
			} while(--length > 0);
			
		}
		
		return result;
	}
	

	/**
	 * Horizontal straight-line distance that ignores y; e.g. "0;5;0" to "3;9;4" is sqrt(9 + 16) =
	 * 5.0.
	 */
	public double distance(String s1, String s2)
	{
		int x1 = Integer.parseInt(s1.split(";")[0]);
		int x2 = Integer.parseInt(s2.split(";")[0]);
		
		int z1 = Integer.parseInt(s1.split(";")[2]);
		int z2 = Integer.parseInt(s2.split(";")[2]);
		
		return Math.sqrt((((x2 - x1) * (x2 - x1)) + (((z2 - z1)) * (z2 - z1))));
	}
	public String toPattern(int x, int y, int z)
	{
		return x + ";" + y + ";" + z;
	}
	/**
	 * Truncates toward zero; e.g. i = 30 with size = 40 gives 75, and i = 29 gives 72.
	 */
	public int toPercent(int i, int size)
	{
		return (int) ((double) i / size * 100D);
	}
	/**
	 * Takes one step of a horizontal walk: percent picks a quarter and a coin picks the axis. At
	 * 75 and up the step is +x or +z, from 50 to 74 it is +x or -z, from 25 to 49 it is -x or -z,
	 * and below 25 it is -x or +z; y never changes. createPattern feeds percentages falling from
	 * 100, so the walk turns through these quarters in order and curls back toward its start.
	 */
	public String directPattern(String pattern, int percent)
	{
		int nx = Integer.parseInt(pattern.split(";")[0]);
		int ny = Integer.parseInt(pattern.split(";")[1]);
		int nz = Integer.parseInt(pattern.split(";")[2]);
		
		int r = new Random().nextInt(2);
		
		if( percent >= 75 )
		{
			if(r == 0)
			{
				nx++;
			}
			else
			{
				nz++;
			}
		}
		else if( percent >= 50 && percent < 75 )
		{
			if(r == 0)
			{
				nx++;
			}
			else
			{
				nz--;
			}
		}
		else if( percent >= 25 && percent < 50 )
		{
			if(r == 0)
			{
				nx--;
			}
			else
			{
				nz--;
			}
		}
		else
		{
			if(r == 0)
			{
				nx--;
			}
			else
			{
				nz++;
			}
		}
		
		return nx + ";" + ny + ";" + nz;
	}
	/**
	 * Walks from pattern back toward originalPattern one block per step, for one step more than
	 * the blocks between them along x and z, so it ends at the origin. Coordinates above the origin
	 * are lowered first, then those below are raised. Once the walk is at the origin, the remaining
	 * step repeats the origin.
	 */
	public ArrayList<String> moveToOriginal(String originalPattern, String pattern)
	{
		ArrayList<String> result = new ArrayList<String>();
		
		int ox = Integer.parseInt(originalPattern.split(";")[0]);
		int oy = Integer.parseInt(originalPattern.split(";")[1]);
		int oz = Integer.parseInt(originalPattern.split(";")[2]);
		
		int nx = Integer.parseInt(pattern.split(";")[0]);
		int ny = Integer.parseInt(pattern.split(";")[1]);
		int nz = Integer.parseInt(pattern.split(";")[2]);
		
		// Manhattan distance. E.g. origin "0;5;0" and pattern "2;5;-1" give 3, so four points are
		// added: "1;5;-1", "0;5;-1", "0;5;0" and "0;5;0" again, without the start point itself.
		// When one axis is above the origin and the other below, the first branch runs, and both
		// coin sides then lower the higher axis.
		double dist = Math.abs(nx - ox) + Math.abs(nz - oz);
		for(int t = 0 ; t <= dist ; t++)
		{
			if(nx > ox || nz > oz)
			{
				if(new Random().nextInt(2) == 0)
				{
					if(nx > ox)
					{
						nx--;
					}
					else
					{
						nz--;
					}
				}
				else
				{
					if(nz > oz)
					{
						nz--;
					}
					else
					{
						nx--;
					}
				}
				
			}
			else if (nx < ox || nz < oz)
			{
				if(new Random().nextInt(2) == 0)
				{
					if(nx < ox)
					{
						nx++;
					}
					else
					{
						nz++;
					}
				}
				else
				{
					if(nz < oz)
					{
						nz++;
					}
					else
					{
						nx++;
					}
				}
			}
			
			result.add(nx + ";" + ny + ";" + nz);
		}
		
		return result;
	}
	/**
	 * For each x from the smallest to the largest in pattern, finds the z range of that x column
	 * and lists each z from its minimum up to, but not including, its maximum, at the y of the
	 * first point. E.g. points at x = 3 with z 2 and 6 add z 2, 3, 4 and 5. An x with no points or
	 * a single point adds nothing, and an empty pattern gives an empty list.
	 */
	public ArrayList<String> toFillIn(ArrayList<String> pattern)
	{
		ArrayList<String> toFill = new ArrayList<String>();
		
		int minX = Integer.MAX_VALUE;
		
		for(String s : pattern)
		{
			if(Integer.parseInt(s.split(";")[0]) < minX)
			{
				minX = Integer.parseInt(s.split(";")[0]);
			}
		}
		
		int maxX = Integer.MIN_VALUE;
		
		for(String s : pattern)
		{
			if(Integer.parseInt(s.split(";")[0]) > maxX)
			{
				maxX = Integer.parseInt(s.split(";")[0]);
			}
		}
		
		for(int x = minX ; x <= maxX ; x++)
		{
			ArrayList<String> startsWithX = new ArrayList<String>();
			
			for(String s : pattern)
			{
				int y = Integer.parseInt(s.split(";")[1]);
				int z = Integer.parseInt(s.split(";")[2]);
				
				// The prefix includes ';', so x = 1 matches "1;..." but not "11;..." or "-1;...".
				if( s.startsWith(x + ";"))
				{
					startsWithX.add(x + ";" + y + ";" + z);
				}
			}
			
			
			int minZ = Integer.MAX_VALUE;
			
			for(String s : startsWithX)
			{
				if(Integer.parseInt(s.split(";")[2]) < minZ)
				{
					minZ = Integer.parseInt(s.split(";")[2]);
				}
			}
			
			int maxZ = Integer.MIN_VALUE;
			
			for(String s : startsWithX)
			{
				if(Integer.parseInt(s.split(";")[2]) > maxZ)
				{
					maxZ = Integer.parseInt(s.split(";")[2]);
				}
			}
			
			for(int z = minZ ; z < maxZ ; z++)
			{
				// One y serves every fill point because createPattern keeps the start y throughout
				// and shiftCave lowers all points together.
				toFill.add(toPattern(x,Integer.parseInt(pattern.get(0).split(";")[1]),z));
			}
			
		}
		
		return toFill;
	}
	/**
	 * Builds one closed loop at height y: 10 to 59 directPattern steps from (x, z), then the path
	 * back to the start from moveToOriginal. The result always has at least one point, since
	 * moveToOriginal adds at least one.
	 */
	public ArrayList<String> createPattern(int x, int y, int z)
	{
		ArrayList<String> pattern = new ArrayList<String>();
		int size = new Random().nextInt(50) + 10;
		int xx = x;
		int yy = y;
		int zz = z;
		
		for(int i =  size ; i > 0 ; i--)
		{
			// A point at x = 0 and z = 0 is not added, and because the position then stops
			// advancing, every remaining step is skipped too; a walk that starts there or reaches
			// it keeps only the points before it plus moveToOriginal's path.
			if(xx == 0)
			{
				if(zz == 0)
				{
					continue;
				}
			}
			
			pattern.add(toPattern(xx, yy, zz));
			// i counts down from size, so percent falls from 100 toward 0 and the walk passes
			// through directPattern's quarters in order.
			String s = directPattern(xx + ";" + yy + ";" + zz, toPercent(i,size));

			xx = Integer.parseInt(s.split(";")[0]);
			yy = Integer.parseInt(s.split(";")[1]);
			zz = Integer.parseInt(s.split(";")[2]);
		}
		
		ArrayList<String> theRest = moveToOriginal(toPattern(x,y,z),toPattern(xx, yy, zz));
		pattern.addAll(theRest);
		
		return pattern;
	}

	
	
	/**
	 * Grows a vein by random walk from (x, y, z) and returns its positions; the world name must
	 * have an integer level after its first '_'. The start is always included, and after each
	 * block the vein goes on with the chance from oreVeins, so with chance 0.5 a vein has two
	 * blocks on average.
	 */
	public ArrayList<String> oreGen(World w, int x, int y, int z, Material ore)
	{
		ArrayList<String> ores = new ArrayList<String>();
		
		Random r = new Random();

		int xx = x;
		int yy = y;
		int zz = z;
		
		double chance = this.levelCalculator.oreVeins(Integer.parseInt(w.getName().split("_")[1]),ore);
		boolean yes = r.nextInt(100) < chance * 100D;
		
		do
		{
			ores.add(xx + ";" + yy + ";" + zz);
			
			int rand = r.nextInt(3);
			
			// Steps ±1 along a random axis and keeps stepping, without going back, until the
			// position is neither already in the vein nor bedrock, so consecutive vein blocks need
			// not touch.
			do
			{
				if(rand == 0)
				{
					if(r.nextInt(2) == 0)
					{
						xx--;
					}
					else
					{
						xx++;
					}
				}
				else if(rand == 1)
				{
					if(r.nextInt(2) == 0)
					{
						yy--;
					}
					else
					{
						yy++;
					}
				}
				else if(rand == 2)
				{
					if(r.nextInt(2) == 0)
					{
						zz--;
					}
					else
					{
						zz++;
					}
				}

				rand = r.nextInt(3);
			}while(ores.contains(xx+ ";" + yy + ";" + zz) || w.getBlockAt(xx, yy, zz).getType() == Material.BEDROCK);
			
			yes = r.nextInt(100) < chance * 100D;
						
		}while(yes);
		return ores;
	}
	
	/**
	 * Walks as oreGen does, but the chance to go on is ratio / (ratio + 50): ratio 50 gives 0.5,
	 * ratio 150 gives 0.75, and ratio 0 gives 0, which yields the start block alone. No level is
	 * read from the world name.
	 */
	public ArrayList<String> miscGen(World w, int x, int y, int z, double ratio)
	{
		ArrayList<String> ores = new ArrayList<String>();
		
		Random r = new Random();
		int xx = x;
		int yy = y;
		int zz = z;
		
		double chance = ratio / (ratio + 50);
		boolean yes = r.nextInt(100) < chance * 100D;
		
		do
		{
			ores.add(xx + ";" + yy + ";" + zz);
			
			int rand = r.nextInt(3);
			
			do
			{
				if(rand == 0)
				{
					if(r.nextInt(2) == 0)
					{
						xx--;
					}
					else
					{
						xx++;
					}
				}
				else if(rand == 1)
				{
					if(r.nextInt(2) == 0)
					{
						yy--;
					}
					else
					{
						yy++;
					}
				}
				else if(rand == 2)
				{
					if(r.nextInt(2) == 0)
					{
						zz--;
					}
					else
					{
						zz++;
					}
				}
				
				rand = r.nextInt(3);
			}while(ores.contains(xx + ";" + yy + ";" + zz) || w.getBlockAt(xx, yy, zz).getType() == Material.BEDROCK);
			
			yes = r.nextInt(100) < chance * 100D;
			
		}while(yes);
		return ores;
	}
	
	/**
	 * Moves each of the first seven values toward 14 by a fixed step of |14 - value| / limit,
	 * applied level + 1 times, then adds 0.66 and truncates. E.g. 21 with limit 16 and level 1
	 * steps by -0.4375 twice to 20.125, giving 20. Because the step is fixed, more than limit
	 * steps carry a value past 14. The list needs at least seven entries; any after the seventh
	 * are only rounded.
	 */
	public ArrayList<Integer> bring(ArrayList<Integer> list, int level, double limit)
	{
		ArrayList<Integer> result = new ArrayList<Integer>();
		ArrayList<Double> temp = new ArrayList<Double>();
		double roundUp = 0.66;
		
		for(int i : list)
		{
			temp.add( i + 0.0 );
		}
		
		double increment0 = increment(temp.get(0), 14, limit);
		double increment1 = increment(temp.get(1), 14, limit);
		double increment2 = increment(temp.get(2), 14, limit);
		double increment3 = increment(temp.get(3), 14, limit);
		double increment4 = increment(temp.get(4), 14, limit);
		double increment5 = increment(temp.get(5), 14, limit);
		double increment6 = increment(temp.get(6), 14, limit);
		
		for(int i = 0 ; i <= level ; i++)
		{
			temp.set(0,temp.get(0)+increment0);
			temp.set(1,temp.get(1)+increment1);
			temp.set(2,temp.get(2)+increment2);
			temp.set(3,temp.get(3)+increment3);
			temp.set(4,temp.get(4)+increment4);
			temp.set(5,temp.get(5)+increment5);
			temp.set(6,temp.get(6)+increment6);
		}

		for(int i = 0 ; i < temp.size() ; i++)
		{
			result.add((int) (temp.get(i) + roundUp));
		}
		
		return result;
	}
	/**
	 * Signed step toward target: positive below it, negative above it; a value equal to target
	 * gives -0.0, so it stays put.
	 */
	public double increment(double distanceFrom, double target, double limit)
	{
		return distanceFrom < target ? Math.abs(target-distanceFrom)/limit : -(Math.abs(target-distanceFrom)/limit);
	}
	/**
	 * Picks an ore name by weight. The base weights, in list order coal 21, iron 20, gold 18,
	 * redstone 16, lapis 14, diamond 6 and emerald 5, sum to 100 and are drawn toward 14 by bring
	 * as level grows. At level 1 they become 20, 19, 18, 16, 14, 7, 6, so p from 1 to 98 gives
	 * coal 1-20, iron 21-39, gold 40-57, redstone 58-73, lapis 74-87, diamond 88-94 and emerald
	 * 95-98.
	 */
	public String island(int level)
	{
		int iron;
		int coal;
		int gold;
		int redstone;
		int lapis;
		int diamond;
		int emerald;
		
		Random r = new Random();
		ArrayList<Integer> b = new ArrayList<Integer>();

		iron = 20;
		coal = 21;
		gold = 18;
		redstone = 16; 
		lapis = 14;
		diamond = 6;
		emerald = 5;
		int p;
		
		
		b.add(coal);
		b.add(iron);
		b.add(gold);
		b.add(redstone);
		b.add(lapis);
		b.add(diamond);
		b.add(emerald);
		
		b = bring(b,level,16D);
		
		coal = b.get(0);
		iron = b.get(1);
		gold = b.get(2);
		redstone = b.get(3);
		lapis = b.get(4);
		diamond = b.get(5);
		emerald = b.get(6);
		
		
		p = r.nextInt(98) + 1;

		
		
		if( p > 0 && p <= coal )
		{
			return "coal";
		}
		else if(p > coal && p <= iron + coal)
		{
			return "iron";
		}
		else if(p > iron + coal && p <= iron + coal + gold)
		{
			return "gold";
		}
		else if(p > iron + coal + gold && p <= iron + coal + gold + redstone)
		{
			return "redstone";
		}
		else if(p > iron + coal + gold + redstone && p <= iron + coal + gold + redstone + lapis)
		{
			return "lapis";
		}
		else if(p > iron + coal + gold + redstone + lapis && p <= iron + coal + gold + redstone + lapis + diamond)
		{
			return "diamond";
		}
		else if(p > iron + coal + gold + redstone + lapis + diamond && p <= iron + coal + gold + redstone + lapis + diamond + emerald)
		{
			return "emerald";
		}
		else
		{
			// Reached only when the weights sum to less than p; the returned text is no ore name,
			// so ore() turns it into bone block.
			Main.getPlugin(Main.class).getServer().broadcastMessage(p + " > " + (iron + coal + gold + redstone + lapis + diamond + emerald));
			
			return "NULL: " + p + ", ic: " + (iron + coal) + ", g: " + gold + ", r: " + redstone + ", l: " + lapis + ", d: " + diamond + ", e: " + emerald;
		}
	}
	
	/**
	 * Maps the names island returns to ore blocks; any other string gives BONE_BLOCK, and a null
	 * string throws, since a String switch dereferences it.
	 */
	public Material ore(String island)
	{
		switch(island)
		{
		case "iron":
			return Material.IRON_ORE;
			
		case "coal":
			return Material.COAL_ORE;
			
		case "gold":
			return Material.GOLD_ORE;
			
		case "redstone":
			return Material.REDSTONE_ORE;
			
		case "lapis":
			return Material.LAPIS_ORE;
			
		case "diamond":
			return Material.DIAMOND_ORE;
			
		case "emerald":
			return Material.EMERALD_ORE;
			
		}
		
		return Material.BONE_BLOCK;
	}
	

	/**
	 * True with probability about chance: nextInt(100) < chance * 100 counts whole values under
	 * the threshold, so 0.255 passes for 26 of the 100 values. A chance of 1 or more always
	 * passes, and 0 or less never does.
	 */
	public boolean yes(double chance)
	{
		if(new Random().nextInt(100) < chance*100D)
		{
			return true;
		}
		
		return false;
	}
}
