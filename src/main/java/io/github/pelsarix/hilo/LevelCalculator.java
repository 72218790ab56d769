/*
 * Maps a cave level to tuning numbers that change linearly from level 1 to 16, with fixed values
 * above 16 and at 0 or below.
 */
package io.github.pelsarix.hilo;

import org.bukkit.Material;

public class LevelCalculator {

	/**
	 * Level 16 gives 68, levels above 16 give 60, and level 0 or below gives 20.
	 */
	public int sidewaysCaveCraziness(int level) {
		if(level > 0 && level <= 16) {

			return 20 + (level * 3);
		} else if(level > 0 && level > 16) {
			return 60;
		} else {
			return 20;
		}

	}
	
	/**
	 * Falls by 50 per level, from 950 at level 1 to 200 at level 16, which matches the value above
	 * 16.
	 */
	public int sidewaysCaveRate(int level) {

		if(level > 0 && level <= 16) {

			return 1000 - (level * 50 );
		} else if(level > 0 && level > 16) {
			return 200;
		} else {
			return 1000;
		}

	}
	
	/**
	 * The result is below 1 and rises toward 1 with level; level 3 gives 130/180 for unlisted ids,
	 * and every level above 16 gives what level 16 gives.
	 */
	public double oreVeins(int level, Material ore) {
		double num = 100.0;
		double den = 150.0;
		double adder = level > 0 && level <= 16 ? level * 10 : level > 16 ? 160 : 0;
		// The listed ids shift numerator and denominator equally: id 16 at level 3 gives 180/230.
		switch (ore.getId()) {
		case 16:
			
			num += 50.0;
			den += 50.0;
			
			break;
		case 24:
			
			num -= 25.0;
			den -= 25.0;
		
			break;
		case 129:
			num -= 36.0;
			den -= 36.0;
			break;
		}
		
		return (num + adder) / (den + adder);
	}
	
	public int oreRate(int level) {
		if(level > 0 && level <= 16) {
			
			return 3 * level;
		} else if(level > 16) {
			
			return 51;
		} else {
			return 1;
		}
	}
}
