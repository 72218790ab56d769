/*
 * Tests the generation helpers one rule at a time: LevelCalculator's numbers per level,
 * CaveGeneration's ore weights and draws, the step, walk, fill and shift rules of the three cave
 * classes, the byte sections HiloChunkGenerator gives sky and cave worlds, and the populators it
 * attaches. Pure rules are called directly on new objects. The section and populator tests first
 * start the server, so that worlds can be created by name and the settings on Main take effect.
 * Points go in and out of these methods as "x;y;z" strings.
 */
package io.github.pelsarix.hilo;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.bukkit.generator.BlockPopulator;
import org.junit.jupiter.api.Test;

/** The rules under world generation: level bands, ore weights, cave patterns, sections, populators. */
class GenerationRulesTest extends ConsoleTest {
    /**
     * The order matters: the allowed, planes, whole and tunnel tables below are indexed by
     * position in this array, so CaveGeneration is 0, SidewaysCaveGenerationX is 1 and
     * SidewaysCaveGenerationZ is 2.
     */
    private static final CaveGeneration[] PATTERNS = {new CaveGeneration(), new SidewaysCaveGenerationX(), new SidewaysCaveGenerationZ()};

    /**
     * Splits an "x;y;z" point into its three ints, e.g. "-2;47;6" gives {-2, 47, 6}.
     */
    private static int[] xyz(String s) {
        String[] p = s.split(";");
        return new int[] {Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2])};
    }

    /**
     * A fresh mutable ArrayList, since toFillIn and shiftCave take an ArrayList rather than any
     * List.
     */
    private static ArrayList<String> points(String... points) {
        return new ArrayList<String>(Arrays.asList(points));
    }

    @Test
    void levelCalculatorBands() {
        LevelCalculator lc = new LevelCalculator();
        // Each row samples levels 0, 1, 16 and 17, so a change at either end of the bands shows up
        // here. Craziness is not monotone: it gives 68 at level 16 but 60 at level 17.
        assertArrayEquals(new int[] {20, 23, 68, 60}, new int[] {lc.sidewaysCaveCraziness(0), lc.sidewaysCaveCraziness(1),
                lc.sidewaysCaveCraziness(16), lc.sidewaysCaveCraziness(17)});
        assertArrayEquals(new int[] {1000, 950, 200, 200}, new int[] {lc.sidewaysCaveRate(0), lc.sidewaysCaveRate(1),
                lc.sidewaysCaveRate(16), lc.sidewaysCaveRate(17)});
        assertArrayEquals(new int[] {1, 3, 48, 51}, new int[] {lc.oreRate(0), lc.oreRate(1), lc.oreRate(16), lc.oreRate(17)});
        // Every expected ratio has a denominator exactly 50 above its numerator, e.g. 100/150 for
        // level 0 iron and 224/274 for level 17 emerald.
        assertEquals(100.0 / 150, lc.oreVeins(0, Material.IRON_ORE), 1e-9);
        assertEquals(130.0 / 180, lc.oreVeins(3, Material.STONE), 1e-9);
        assertEquals(160.0 / 210, lc.oreVeins(1, Material.COAL_ORE), 1e-9);
        assertEquals(224.0 / 274, lc.oreVeins(17, Material.EMERALD_ORE), 1e-9);
    }

    @Test
    void oreWeightsNeverFallShortOfTheDraw() {
        CaveGeneration cg = new CaveGeneration();
        List<Integer> base = Arrays.asList(21, 20, 18, 16, 14, 6, 5);
        // With 100 as the last argument the weights come back unchanged. At level 15 with 16 every
        // weight becomes 14.
        assertEquals(Arrays.asList(21, 20, 18, 16, 14, 6, 5), cg.bring(new ArrayList<Integer>(base), 0, 100));
        assertEquals(Arrays.asList(14, 14, 14, 14, 14, 14, 14), cg.bring(new ArrayList<Integer>(base), 15, 16));
        // Seven weights of 14 total 98, the lowest sum seen at level 15. The loop requires that no
        // level from 0 to 16 falls below it.
        for (int level = 0; level <= 16; level++) {
            int total = 0;
            for (int weight : cg.bring(new ArrayList<Integer>(base), level, 16)) {
                total += weight;
            }
            assertTrue(total >= 98, "level " + level + " totals " + total);
            // BONE_BLOCK must never come out of a draw. 300 draws per level make a rare
            // fallthrough likely to show.
            for (int draw = 0; draw < 300; draw++) {
                assertNotEquals(Material.BONE_BLOCK, cg.ore(cg.island(level)));
            }
        }
    }

    @Test
    void directPatternStepsByQuarter() {
        // The two places each class may step to from 5;5;5 at percent 80, 60, 30 and 10.
        String[][][] allowed = {
            {{"6;5;5", "5;5;6"}, {"6;5;5", "5;5;4"}, {"4;5;5", "5;5;4"}, {"4;5;5", "5;5;6"}},
            {{"6;5;5", "5;6;5"}, {"6;5;5", "5;4;5"}, {"4;5;5", "5;4;5"}, {"4;5;5", "5;6;5"}},
            {{"5;5;6", "5;6;5"}, {"5;5;6", "5;4;5"}, {"5;5;4", "5;4;5"}, {"5;5;4", "5;6;5"}}};
        // One percent from each quarter (75 to 100, 50 to 75, 25 to 50, 0 to 25), matching the
        // four rows of allowed for each class.
        int[] percents = {80, 60, 30, 10};
        for (int c = 0; c < PATTERNS.length; c++) {
            for (int q = 0; q < 4; q++) {
                // Which of the two allowed places is taken is random, so each case is drawn 20
                // times.
                for (int draw = 0; draw < 20; draw++) {
                    String moved = PATTERNS[c].directPattern("5;5;5", percents[q]);
                    assertTrue(Arrays.asList(allowed[c][q]).contains(moved),
                            PATTERNS[c].getClass().getSimpleName() + " at " + percents[q] + ": " + moved);
                }
            }
        }
    }

    @Test
    void moveToOriginalWalksBackOneBlockAStepToTheStart() {
        // The plane each class walks in, by axis index.
        int[][] planes = {{0, 2}, {0, 1}, {2, 1}};
        // For each class, the axis index not in its plane is 3 minus the two plane indices,
        // because 0+1+2 is 3. For the plane {0, 2} that is axis 1.
        for (int c = 0; c < PATTERNS.length; c++) {
            // Each offset puts the start 7 blocks from the target by taxicab distance in the
            // plane. The first seven entries must then stand 6, 5, ... 0 away, so the test expects
            // both the seventh and the eighth entry to be "10;10;10".
            for (int[] offset : new int[][] {{3, 4}, {-3, 4}, {3, -4}, {-3, -4}}) {
                int[] start = {10, 10, 10};
                start[planes[c][0]] += offset[0];
                start[planes[c][1]] += offset[1];
                // The target comes first and the starting point second.
                List<String> walk = PATTERNS[c].moveToOriginal("10;10;10", start[0] + ";" + start[1] + ";" + start[2]);
                assertEquals(8, walk.size());
                assertEquals("10;10;10", walk.get(7));
                int before = 7;
                for (String s : walk.subList(0, 7)) {
                    int[] p = xyz(s);
                    int left = Math.abs(p[planes[c][0]] - 10) + Math.abs(p[planes[c][1]] - 10);
                    assertEquals(before - 1, left, PATTERNS[c].getClass().getSimpleName() + " " + walk);
                    // The walk never leaves the start's value on the off-plane axis.
                    assertEquals(start[3 - planes[c][0] - planes[c][1]], p[3 - planes[c][0] - planes[c][1]]);
                    before = left;
                }
            }
        }
    }

    @Test
    void toFillInFillsBetweenTheEndsOfEachLine() {
        // The points pair up in order: 4;7;2 with 4;7;6 and 1;7;0 with 1;7;3. Each line is filled
        // from its first end up to one short of its second, and the unpaired 11;7;9 is dropped.
        // The x=1 line comes out ahead of the x=4 line, although the input gives them the other
        // way round.
        assertEquals(points("1;7;0", "1;7;1", "1;7;2", "4;7;2", "4;7;3", "4;7;4", "4;7;5"),
                new CaveGeneration().toFillIn(points("4;7;2", "4;7;6", "1;7;0", "1;7;3", "11;7;9")));
        // The X variant fills along y: 5 to 8 gives 5, 6 and 7. The third, unpaired point adds
        // nothing.
        assertEquals(points("2;5;0", "2;6;0", "2;7;0"),
                new SidewaysCaveGenerationX().toFillIn(points("2;5;0", "2;8;0", "12;1;0")));
        // These two points differ in both y and z, so the Z variant fills nothing. With a shared z
        // of 3 it fills y from 5 to 7.
        assertEquals(points(), new SidewaysCaveGenerationZ().toFillIn(points("0;5;1", "0;9;12")));
        assertEquals(points("0;5;3", "0;6;3", "0;7;3"), new SidewaysCaveGenerationZ().toFillIn(points("0;5;3", "0;8;3")));
    }

    @Test
    void shiftCaveKeepsTheShapeOfALayerAndStepsAlongTheTunnel() {
        // The axes each class moves the whole layer along, and the axis its tunnel runs down.
        int[][] whole = {{0, 2}, {0, 1}, {2, 1}};
        // The tunnel axis for each class: y for CaveGeneration, z for the X variant, x for the Z
        // variant. Every point must move -1 along it.
        int[] tunnel = {1, 2, 0};
        ArrayList<String> layer = points("0;50;0", "3;52;1", "-2;47;6", "5;50;-4");
        for (int c = 0; c < PATTERNS.length; c++) {
            for (int draw = 0; draw < 20; draw++) {
                List<String> shifted = PATTERNS[c].shiftCave(layer);
                int[] d0 = null;
                for (int i = 0; i < layer.size(); i++) {
                    int[] a = xyz(layer.get(i));
                    int[] b = xyz(shifted.get(i));
                    int[] d = {b[0] - a[0], b[1] - a[1], b[2] - a[2]};
                    assertEquals(-1, d[tunnel[c]]);
                    d[tunnel[c]] = 0;
                    assertEquals(1, Math.abs(d[whole[c][0]]) + Math.abs(d[whole[c][1]]));
                    // All points must share one offset, so the layer keeps its shape and only
                    // moves one block in the class's plane.
                    assertTrue(d0 == null || Arrays.equals(d0, d), PATTERNS[c].getClass().getSimpleName() + " " + shifted);
                    d0 = d;
                }
            }
        }
    }

    @Test
    void sectionsAreSkyAirAndCaveStoneWithBedrockAndOre() throws Exception {
        // The server must be running because createWorld goes through the plug-in's server.
        start();
        HiloChunkGenerator generator = new HiloChunkGenerator();
        // For a sky world, sections 0 to 3 (y 0 to 63) must be all-zero arrays and sections 4 to
        // 15 null.
        byte[][] sky = generator.generateBlockSections(plugin().getServer().createWorld(new WorldCreator("HILOSKY_3")), new Random(), 0, 0, null);
        for (int s = 0; s < 16; s++) {
            if (s < 4) {
                assertArrayEquals(new byte[4096], sky[s]);
            } else {
                assertNull(sky[s]);
            }
        }
        for (String name : new String[] {"HILOCAVE_1", "HILOCAVE_16"}) {
            byte[][] cave = generator.generateBlockSections(plugin().getServer().createWorld(new WorldCreator(name)), new Random(), 0, 0, null);
            int ores = 0;
            // i >> 12 picks the 4096-byte section and i & 4095 the place in it. Blocks are indexed
            // y << 8 | z << 4 | x, so i >> 8 is the y.
            for (int i = 0; i < 65536; i++) {
                int id = cave[i >> 12][i & 4095] & 0xFF;
                boolean border = i >> 8 == 0 || i >> 8 == 255;
                // Id 7 is expected only on the y 0 and y 255 layers. Inside, no block may be 0, 7
                // or bone block's id.
                assertTrue(border ? id == 7 : id != 7 && id != 0 && id != Material.BONE_BLOCK.getId(), name + " block " + i + " is " + id);
                // Any block below the border that is not stone counts as ore. Both level 1 and
                // level 16 need at least one.
                ores += id == Material.STONE.getId() || border ? 0 : 1;
            }
            assertTrue(ores > 0, name + " has no ore");
        }
    }

    @Test
    void populatorsFollowTheBedrockAndCaveSettings() throws Exception {
        start();
        Main main = plugin();
        main.bedrock = false;
        main.caves = true;
        main.minCaveGenerationLevel = 2;
        main.maxCaveGenerationLevel = 3;
        // With bedrock off, NoBedrockPopulator is added for sky and cave worlds alike.
        // CavePopulator is added only to cave levels from min to max inclusive (2 and 3 here)
        // while caves is on.
        assertEquals("NoBedrockPopulator", populators("HILOSKY_2"));
        assertEquals("NoBedrockPopulator", populators("HILOCAVE_1"));
        assertEquals("NoBedrockPopulator CavePopulator", populators("HILOCAVE_2"));
        assertEquals("NoBedrockPopulator CavePopulator", populators("HILOCAVE_3"));
        assertEquals("NoBedrockPopulator", populators("HILOCAVE_4"));
        main.bedrock = true;
        main.caves = false;
        // With bedrock on and caves off, no populator is attached.
        assertEquals("", populators("HILOCAVE_2"));
    }

    /**
     * Joins the simple class names of the populators with single spaces, in the order the
     * generator lists them.
     */
    private String populators(String world) {
        StringBuilder names = new StringBuilder();
        for (BlockPopulator p : new HiloChunkGenerator().getDefaultPopulators(plugin().getServer().createWorld(new WorldCreator(world)))) {
            names.append(names.length() == 0 ? "" : " ").append(p.getClass().getSimpleName());
        }
        return names.toString();
    }

    @Test
    void noBedrockPopulatorClearsTheDefaultWorldsFloorAndTheCaveBorders() throws Exception {
        start();
        // below of the default world is HILOCAVE_1, as LevelRulesTest also checks.
        World def = world("world");
        World cave = plugin().below(def);
        World other = plugin().getServer().createWorld(new WorldCreator("HILOSKY_1"));
        for (World w : new World[] {def, cave, other}) {
            // Bedrock goes at y 0, 4, 5 and 255 of one column in each world before the populator
            // runs on chunk 0,0.
            for (int y : new int[] {0, 4, 5, 255}) {
                w.getBlockAt(3, y, 3).setType(Material.BEDROCK);
            }
            new NoBedrockPopulator().populate(w, new Random(), w.getChunkAt(0, 0));
        }
        // The default world loses bedrock at y 0 and 4, and the cave at y 0 and 255. HILOSKY_1
        // keeps all four.
        assertEquals("STONE STONE BEDROCK BEDROCK", column(def));
        assertEquals("STONE BEDROCK BEDROCK STONE", column(cave));
        assertEquals("BEDROCK BEDROCK BEDROCK BEDROCK", column(other));
    }

    private static String column(World w) {
        return w.getBlockAt(3, 0, 3).getType() + " " + w.getBlockAt(3, 4, 3).getType() + " " + w.getBlockAt(3, 5, 3).getType()
                + " " + w.getBlockAt(3, 255, 3).getType();
    }
}
