/*
 * Carves or fills a tunnel that runs toward negative x in a Bukkit World, built from coordinate
 * strings. createPattern walks a random closed ring in the y-z plane at a fixed x. toFillIn adds
 * the points inside that ring, column by column. shiftCave moves the ring one block in y or z and
 * one block down x to make the next slice. startCave writes each slice to the world, leaves
 * bedrock as it is, and returns every coordinate it set; caveBlocks returns coordinates without
 * touching the world.
 */
package io.github.pelsarix.hilo;

import java.util.ArrayList;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.World;

/**
 * Every method treats a point as a string "x;y;z" split on ";", so a malformed string throws
 * during parsing.
 */
public class SidewaysCaveGenerationZ extends CaveGeneration{



	@Override
	public ArrayList<String> shiftCave(ArrayList<String> pattern) {
		
		ArrayList<String> result = new ArrayList<String>();
		
		// These are parallel arrays, so index i in each one belongs to pattern entry i, and the
		// ring can be moved one axis at a time.
		int x[] = new int[pattern.size()];
		int y[] = new int[pattern.size()];
		int z[] = new int[pattern.size()];
		
		for (int i = 0; i < pattern.size(); i++) {
			x[i] = Integer.parseInt(pattern.get(i).split(";")[0]);
			y[i] = Integer.parseInt(pattern.get(i).split(";")[1]);
			z[i] = Integer.parseInt(pattern.get(i).split(";")[2]);
		}
		
		Random r = new Random();
		
		// One coin picks the axis (z or y) and a second picks the sign. Every point moves the same
		// way, so the ring keeps its shape.
		int choose = r.nextInt(2);
		if (choose == 0) {
			int choose2 = r.nextInt(2);
			if (choose2 == 0) {
				for (int i = 0; i < z.length; i++) {
					z[i]--;
				}
			} else {
				for (int i = 0; i < z.length; i++) {
					z[i]++;
				}
			}
		} else {
			int choose2 = r.nextInt(2);
			if (choose2 == 0) {
				for (int i = 0; i < z.length; i++) {
					y[i]--;
				}
			} else {
				for (int i = 0; i < z.length; i++) {
					y[i]++;
				}
			}
		}
		
		// The ring then steps one block down x, so the slices form a tunnel along x.
		for (int i = 0; i < y.length; i++) {
			x[i]--;
		}
		
		for (int i = 0; i < pattern.size(); i++) {
			result.add(x[i] + ";" + y[i] + ";" + z[i]);
		}
		
		
		return result;
		
		
	}
	
	
	/**
	 * Takes one step of the ring walk, chosen by percent: 75 and up steps +z or +y, 50 to 74 steps
	 * +z or -y, 25 to 49 steps -z or -y, and below 25 steps -z or +y, each with even odds. Taking
	 * the quarters in that order bends the path into a rough loop; x never changes.
	 */
	@Override
	public String directPattern(String pattern, int percent) {
		
		int nx = Integer.parseInt(pattern.split(";")[0]);
		int ny = Integer.parseInt(pattern.split(";")[1]);
		int nz = Integer.parseInt(pattern.split(";")[2]);
		int r = new Random().nextInt(2);
		if (percent >= 75) {
			if (r == 0) {
				nz += 1;
			} else {
				ny += 1;
			}
		} else {
			if (percent >= 50 && percent < 75) {
				if (r == 0) {
					nz += 1;
				} else {
					ny -= 1;
				}
			} else {
				if (percent >= 25 && percent < 50) {
					if (r == 0) {
						nz -= 1;
					} else {
						ny -= 1;
					}
				} else {
					if (r == 0) {
						nz -= 1;
					} else {
						ny += 1;
					}
				}
			}
		}
		return nx + ";" + ny + ";" + nz;
		
	}
	
	
	/**
	 * Gives straight-line distance in the y-z plane and ignores x. For "0;0;0" and "7;3;4" it
	 * returns sqrt(9+16) = 5.
	 */
	@Override
	public double distance(String s1, String s2) {
		
		int z1 = Integer.parseInt(s1.split(";")[2]);
		int z2 = Integer.parseInt(s2.split(";")[2]);
		
		int y1 = Integer.parseInt(s1.split(";")[1]);
		int y2 = Integer.parseInt(s2.split(";")[1]);
		
		
		
		return Math.sqrt((z2 - z1) * (z2 - z1) + (y2 - y1) * (y2 - y1));
		
		
	}
	
	
	@Override
	public String toPattern(int x, int y, int z) {
		return x + ";" + y + ";" + z;
	}
	
	
	/**
	 * The result is truncated, so i of 30 with size 40 gives 75 and 29 gives 72. createPattern
	 * counts i down, so its first step sees 100.
	 */
	@Override
	public int toPercent(int i, int size) {
		return (int) (( ((double) i) / size ) * 100 );
	}
	
	
	/**
	 * Walks from pattern back to originalPattern along y and z and keeps pattern's x. For example,
	 * from 0;5;2 to 0;0;0, d is 7.
	 */
	@Override
	public ArrayList<String> moveToOriginal(String originalPattern, String pattern) {
		
		ArrayList<String> result = new ArrayList<String>();
		
		int ox = Integer.parseInt(originalPattern.split(";")[0]);
		int oy = Integer.parseInt(originalPattern.split(";")[1]);
		int oz = Integer.parseInt(originalPattern.split(";")[2]);
		int nx = Integer.parseInt(pattern.split(";")[0]);
		int ny = Integer.parseInt(pattern.split(";")[1]);
		int nz = Integer.parseInt(pattern.split(";")[2]);
		
		double d = Math.abs(nz - oz) + Math.abs(ny - oy);
		// This runs d+1 times. Each pass moves one block in z or y toward the start, and a point
		// is added even after the start is reached.
		for (int t = 0; t <= d; t++) {
			// While either coordinate is above the start, only downward steps are taken. A
			// coordinate below the start waits for the upward branch, and when only one axis is
			// still off, either coin result moves that axis.
			if (nz > oz || ny > oy) {
				if (new Random().nextInt(2) == 0) {
					if (nz > oz) {
						nz--;
					} else {
						ny--;
					}
				} else {
					if (ny > oy) {
						ny--;
					} else {
						nz--;
					}
				}
				
			} else {
				if (nz < oz || ny < oy) {
					if (new Random().nextInt(2) == 0) {
						if (nz < oz) {
							nz++;
						} else {
							ny++;
						}
					} else {
						if (ny < oy) {
							ny++;
						} else {
							nz++;
						}
					}
				}
			}
			result.add(nx + ";" + ny + ";" + nz);
		}
		
		return result;
		
	}
	
	
	/**
	 * Builds one slice per pass: it writes the ring and its fill with m, records them, then shifts
	 * the ring. A length of 0 returns an empty list, and a negative length still makes one slice
	 * because the do-while tests after the first pass.
	 */
	public ArrayList<String> startCave(World w, int x, int y, int z, int length, Material m) {
		ArrayList<String> result = new ArrayList<String>();
		if (length != 0) {
			ArrayList<String> pat = createPattern(x, y, z);
			do {
				for (String s : pat) {
					int xx = Integer.parseInt(s.split(";")[0]);
					int yy = Integer.parseInt(s.split(";")[1]);
					int zz = Integer.parseInt(s.split(";")[2]);
					// The current type is read first so that bedrock is kept rather than replaced.
					boolean bedrock = w.getBlockAt(xx, yy, zz).getType() == Material.BEDROCK;
					w.getBlockAt(xx, yy, zz).setType(bedrock ? Material.BEDROCK : m);
				}
				ArrayList<String> toFill = toFillIn(pat);
				for (String s : toFill) {
					int xx = Integer.parseInt(s.split(";")[0]);
					int yy = Integer.parseInt(s.split(";")[1]);
					int zz = Integer.parseInt(s.split(";")[2]);
					w.getBlockAt(xx, yy, zz).setType(w.getBlockAt(xx, yy, zz).getType() == Material.BEDROCK ? Material.BEDROCK : m);
				}
				// toFillIn includes each column's lowest ring point, so the result can hold
				// duplicates.
				result.addAll(pat);
				result.addAll(toFill);
				
				 pat = shiftCave(pat);
				
			} while (--length > 0);
		}
		return result;
	}



	/**
	 * Runs the same slice loop as the other startCave, with AIR in place of a material, so it
	 * hollows the tunnel out.
	 */
	@Override
	public ArrayList<String> startCave(World w, int x, int y, int z, int length) {
		ArrayList<String> result = new ArrayList<String>();
		if (length != 0) {
			ArrayList<String> pat = createPattern(x, y, z);
			do {
				for (String s : pat) {
					int xx = Integer.parseInt(s.split(";")[0]);
					int yy = Integer.parseInt(s.split(";")[1]);
					int zz = Integer.parseInt(s.split(";")[2]);
					boolean bedrock = w.getBlockAt(xx, yy, zz).getType() == Material.BEDROCK;
					w.getBlockAt(xx, yy, zz).setType(bedrock ? Material.BEDROCK : Material.AIR);
				}
				ArrayList<String> toFill = toFillIn(pat);
				for (String s : toFill) {
					int xx = Integer.parseInt(s.split(";")[0]);
					int yy = Integer.parseInt(s.split(";")[1]);
					int zz = Integer.parseInt(s.split(";")[2]);
					w.getBlockAt(xx, yy, zz).setType(w.getBlockAt(xx, yy, zz).getType() == Material.BEDROCK ? Material.BEDROCK : Material.AIR);
				}
				result.addAll(pat);
				result.addAll(toFill);
				
				 pat = shiftCave(pat);
				
			} while (--length > 0);
		}
		return result;
	}
	
	/**
	 * Uses the slice loop without writing blocks, and w is never read. The ring and each shift are
	 * random, so the result need not match blocks from an earlier startCave call.
	 */
	@Override
	public ArrayList<String> caveBlocks(World w, int x, int y, int z, int length) {
		ArrayList<String> result = new ArrayList<String>();
		if (length != 0) {
			ArrayList<String> pat = createPattern(x, y, z);
			do {
				ArrayList<String> toFill = toFillIn(pat);
				result.addAll(pat);
				result.addAll(toFill);
				 pat = shiftCave(pat);
				
			} while (--length > 0);
		}
		return result;
	}
	
	
	
	
	/**
	 * Every point takes the x of the first entry; createPattern and shiftCave give all points of a
	 * slice the same x. An empty pattern leaves minZ above maxZ and returns nothing.
	 */
	@Override
	public ArrayList<String> toFillIn(ArrayList<String> pattern) {
		ArrayList<String> toFill = new ArrayList<String>();
		
		 int minZ = Integer.MAX_VALUE;
		 for (String s : pattern) {
			 if (Integer.parseInt(s.split(";")[2]) < minZ) {
				 minZ = Integer.parseInt(s.split(";")[2]);
			 }
		 }
		 

		 int maxZ = Integer.MIN_VALUE;
		 for (String s : pattern) {
			 if (Integer.parseInt(s.split(";")[2]) > maxZ) {
				 maxZ = Integer.parseInt(s.split(";")[2]);
			 }
		 }
		 
		 // A z with no ring point leaves minY above maxY, so its inner loop adds nothing.
		 for (int z = minZ; z <= maxZ; z++) {
			 ArrayList<String> startsWithZ = new ArrayList<String>();
			 for (String s : pattern) {
				 int y = Integer.parseInt(s.split(";")[1]);
				 int x = Integer.parseInt(s.split(";")[0]);
				 if (s.split(";")[2].equals(z + "")) {
					 startsWithZ.add(x + ";" + y + ";" + z);
				 }
			 }
			 
			 int minY = Integer.MAX_VALUE;
			 for (String s : startsWithZ) {
				 if (Integer.parseInt(s.split(";")[1]) < minY) {
					 minY = Integer.parseInt(s.split(";")[1]);
				 }
			 }

			 int maxY = Integer.MIN_VALUE;
			 for (String s : startsWithZ) {
				 if (Integer.parseInt(s.split(";")[1]) > maxY) {
					 maxY = Integer.parseInt(s.split(";")[1]);
				 }
			 }
			 
			 // The bound is exclusive: with ring points at y 2 and 6, this adds y 2 through 5.
			 for (int y = minY; y < maxY; y++) {
				 
				 toFill.add(toPattern(Integer.parseInt(pattern.get(0).split(";")[0]), y, z));
			 }
		 }
		

		
		return toFill;
	}


	@Override
	public ArrayList<String> createPattern(int x, int y, int z) {
		ArrayList<String> pattern = new ArrayList<String>();
		// The walk takes 10 to 59 directPattern steps, then moveToOriginal closes the ring back at
		// x;y;z.
		int size = new Random().nextInt(50) + 10;
		int xx = x;
		int yy = y;
		int zz = z;
		for (int i = size; i > 0; i--) {
			// directPattern never changes x, so when x is nonzero this test holds on every pass.
			if (xx != 0 || zz != 0) {
				pattern.add(toPattern(xx, yy, zz));
				String s = directPattern(xx + ";" + yy + ";" + zz, toPercent(i, size));
				xx = Integer.parseInt(s.split(";")[0]);
				yy = Integer.parseInt(s.split(";")[1]);
				zz = Integer.parseInt(s.split(";")[2]);
			}
		}
		ArrayList<String> theRest = moveToOriginal(toPattern(x, y, z), toPattern(xx, yy, zz));
		
		pattern.addAll(theRest);
		
		return pattern;
	}

	

	

}
