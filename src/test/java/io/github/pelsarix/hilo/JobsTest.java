/*
 * Drives each job of the plug-in through console lines: "cmd" runs a player's command, "move",
 * "place", "break", "ride", "wear", "glide" and "use" act for a player, and "where", "block",
 * "count" and "tick" inspect the server or advance it. Each test checks the exact printed text or
 * the fields on Main. Start and stop tests run the server twice in one temporary folder, with the
 * config and bukkit.yml written there first, to see that settings and positions survive a restart.
 */
package io.github.pelsarix.hilo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.World;
import org.junit.jupiter.api.Test;

/** One test a job of the plug-in, each driven by the lines a user types at the stand-in server. */
class JobsTest extends ConsoleTest {
    /**
     * The path is relative to the test's temporary folder.
     */
    private static final String CONFIG = "plugins/HiLo/config.yml";
    /**
     * One or more ", NAME_ORE=count" entries in a fixed order, between BEDROCK and STONE in a
     * chunk count.
     */
    private static final String ORE = "(, (COAL|IRON|GOLD|REDSTONE|LAPIS|DIAMOND|EMERALD)_ORE=\\d+)+";

    /**
     * A message sent to player A in light purple. Each printed line ends in a newline.
     */
    private static String told(String text) {
        return "[A] " + ChatColor.LIGHT_PURPLE + text + "\n";
    }

    /**
     * The last printed line, since "join" prints lines of its own ahead of what "where" prints.
     */
    private static String lastLine(String out) {
        String[] lines = out.split("\n");
        return lines[lines.length - 1];
    }

    @Test
    void startReadsTheConfigRegistersTheListenersAndSavesTheConfig() throws Exception {
        // B's stored place has the form world;x;y;z;yaw;pitch. The config is written in flow style
        // to show that it is read at start and then saved again in block style.
        write(CONFIG, "{caves: true, playerWorlds: {B: 'HILOCAVE_2;1.5;100.0;2.5;90.0;10.0'}}");
        PrintStream console = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The enable message goes to standard output rather than the server's stream, so
        // System.out is captured. The finally block restores it even if start fails.
        System.setOut(new PrintStream(printed, true));
        try {
            startWithOp();
        } finally {
            System.setOut(console);
        }
        assertTrue(printed.toString().contains("HILO ENABLED"));
        assertTrue(read(CONFIG).startsWith("caves: true\nplayerWorlds:\n"));
        // caves was true in the file, so this toggle turns it off.
        assertEquals(told("Cave generation disabled."), run("cmd A hilo caves"));
        assertEquals("B: HILOCAVE_2 1.5 100.0 2.5", lastLine(run("join B", "where B")));
    }

    @Test
    void stopWritesSettingsAndPositionsThatTheNextStartReads() throws Exception {
        startWithOp();
        // Moving A to y 0 in the default world takes it to the top of HILOCAVE_1, which is the
        // place that stop writes out.
        run("cmd A hilo caves", "cmd A hilo groundlimit 3", "move A 7 0 7", "stop");
        String config = read(CONFIG);
        assertTrue(config.contains("caves: true\n"));
        assertTrue(config.contains("undergroundLimit: 3\n"));
        assertTrue(config.contains("A: HILOCAVE_1;7.0;255.0;7.0;0.0;0.0\n"));
        // A second start in the same folder must read back caves, the limit and A's place.
        startWithOp();
        assertEquals(told("Cave generation disabled."), run("cmd A hilo caves"));
        assertEquals(3, plugin().undergroundLimit);
    }

    @Test
    void helpForOperatorsRefusalForOthersOtherFormsIgnored() throws Exception {
        startWithOp();
        String help = run("cmd A hilo help");
        // The help text takes 15 lines.
        assertEquals(15, help.split("\n").length);
        assertTrue(help.startsWith("[A] " + ChatColor.DARK_GREEN + "HiLo Commands: \n"));
        assertTrue(help.contains("/hilo groundlimit <number>"));
        run("join B");
        assertEquals("[B] " + ChatColor.RED + "You don't gots the permissions yo!\n", run("cmd B hilo help"));
        // A bare hilo, extra words, an unknown subcommand and a numeric one on a non-numeric name
        // all print nothing.
        assertEquals("", run("cmd A hilo", "cmd A hilo help me now", "cmd A hilo pick", "cmd A hilo pick 3"));
    }

    @Test
    void togglesFlipTheirSettingAndSaySo() throws Exception {
        startWithOp();
        // The messages show the starting state: caves, dungeons and weapons off, bedrock and
        // elytra on. caves is toggled twice, so it ends off.
        assertEquals(told("Cave generation enabled.") + told("Dungeons enabled.") + told("Weapons enabled.")
                + told("Bedrock disabled.") + told("Elytra disabled in sky.") + told("Cave generation disabled."),
                run("cmd A hilo caves", "cmd A hilo dungeons", "cmd A hilo weapons", "cmd A hilo bedrock",
                        "cmd A hilo elytra", "cmd A hilo caves"));
        Main main = plugin();
        assertTrue(main.dungeons && main.weapons && !main.bedrock && !main.elytra && !main.caves);
    }

    @Test
    void coordsGiveTheAbsoluteHeight() throws Exception {
        startWithOp();
        assertEquals("[A] You are at x: 0, y: 64, z: 0\n", run("cmd A hilo coords"));
        // Two moves to y 256 climb two sky levels; y 40 in HILOSKY_2 then reads as 551.
        run("move A 3 256 4", "move A 3 256 4", "move A 3 40 4");
        assertEquals("[A] You are at x: 3, y: 551, z: 4\n", run("cmd A hilo coords"));
        // Four moves to y 0 go down from HILOSKY_2 through HILOSKY_1, the default world and
        // HILOCAVE_1 to HILOCAVE_2, where y 200 reads as 200 - 2 * 256 = -312.
        run("move A 3 0 4", "move A 3 0 4", "move A 3 0 4", "move A 3 0 4", "move A 3 200 4");
        assertEquals("A: HILOCAVE_2 3.0 200.0 4.0\n", run("where A"));
        assertEquals("[A] You are at x: 3, y: -312, z: 4\n", run("cmd A hilo coords"));
    }

    @Test
    void numericSubcommandsAndSetworldChangeTheirSetting() throws Exception {
        startWithOp();
        assertEquals(told("Minimum cave generation set to 2.") + told("Maximum cave generation set to 5.")
                + told("Maximum underground levels set to 1.") + told("Maximum sky levels set to 4.")
                + told("Default world set toother."),
                run("cmd A hilo mincg 2", "cmd A hilo maxcg 5", "cmd A hilo groundlimit 1", "cmd A hilo skylimit 4",
                        "cmd A hilo setworld other"));
        Main main = plugin();
        assertEquals("2 5 1 4 other", main.minCaveGenerationLevel + " " + main.maxCaveGenerationLevel + " "
                + main.undergroundLimit + " " + main.maxSkyLevels + " " + main.defaultWorld);
    }

    @Test
    void generatorMakesSkyAirAndCaveStoneWithBedrockAndOre() throws Exception {
        // This makes HiLo the generator of the default world too, so its chunk is all air like a
        // sky chunk.
        write("bukkit.yml", "worlds:\n  world:\n    generator: HiLo\n");
        startWithOp();
        assertEquals("world chunk 0 0: {AIR=65536}\n", run("count world 0 0"));
        run("move A 0 256 0");
        assertEquals("HILOSKY_1 chunk 0 0: {AIR=65536}\n", run("count HILOSKY_1 0 0"));
        // Three moves down from HILOSKY_1 reach HILOCAVE_2, so both cave levels get generated.
        // BEDROCK=512 is two full 256-block layers.
        run("move A 0 0 0", "move A 0 0 0", "move A 0 0 0");
        for (String cave : new String[] {"HILOCAVE_1", "HILOCAVE_2"}) {
            String count = run("count " + cave + " 1 -1");
            assertTrue(count.matches(cave + " chunk 1 -1: \\{BEDROCK=512" + ORE + ", STONE=\\d+\\}\n"), count);
        }
    }

    @Test
    void populatorsRemoveBedrockAndCarveCaves() throws Exception {
        startWithOp();
        // bedrock and caves are toggled before A moves down, so HILOCAVE_1 is generated with both
        // populators in force.
        run("cmd A hilo bedrock", "cmd A hilo caves", "move A 0 0 0");
        boolean air = false;
        for (int x = 0; x < 12; x++) {
            for (int z = 0; z < 12; z++) {
                String count = run("count HILOCAVE_1 " + x + " " + z);
                assertFalse(count.contains("BEDROCK"), count);
                air |= count.contains("AIR=");
            }
        }
        // A cave starts in a chunk with odds of about 1 in 10, so 144 chunks all without one
        // would come about once in millions of runs.
        assertTrue(air);
    }

    @Test
    void walkingUpAndDownChangesLevel() throws Exception {
        startWithOp();
        // The sky level must copy the time and the storm. Thunder is expected to stay off.
        world("world").setTime(6000);
        world("world").setStorm(true);
        // Moving to y 256 lands A at y 1 in HILOSKY_1. The test then expects a ladder with data 2
        // at 4, 255, 4 there.
        run("place A 3 255 4 LADDER 2", "move A 3.5 256 4.5");
        assertEquals("A: HILOSKY_1 3.5 1.0 4.5\n", run("where A"));
        assertEquals("HILOSKY_1 4 255 4: LADDER:2\n", run("block HILOSKY_1 4 255 4"));
        World sky = world("HILOSKY_1");
        assertTrue(sky.getTime() == 6000 && sky.hasStorm() && !sky.isThundering());
        // From y 0 a further move to -3 drops A to the top of HILOCAVE_1.
        run("move A 3.5 0 4.5", "move A 3.5 -3 4.5");
        assertEquals("A: HILOCAVE_1 3.5 255.0 4.5\n", run("where A"));
    }

    @Test
    void minecartDoublesSpeedAndCarriesItsRiderDown() throws Exception {
        startWithOp();
        // The test expects max speed 0.8 while the cart is at y -1 in the default world. After one
        // tick it is in HILOCAVE_1 at y 255 with 0.4.
        run("ride A minecart", "move A 0.5 -1 0.5");
        assertEquals("A: world 0.5 -1.0 0.5 in MINECART, max speed 0.8\n", run("where A"));
        run("tick");
        assertEquals("A: HILOCAVE_1 0.5 255.0 0.5 in MINECART, max speed 0.4\n", run("where A"));
        // On rails at the cave's floor, 99 ticks leave the cart in place, while two more ticks
        // carry it down to HILOCAVE_2.
        run("place A 0 0 0 RAILS", "move A 0.5 255 0.5", "tick 99");
        assertEquals("A: HILOCAVE_1 0.5 255.0 0.5 in MINECART, max speed 0.4\n", run("where A"));
        run("tick 2");
        assertEquals("A: HILOCAVE_2 0.5 255.0 0.5 in MINECART, max speed 0.4\n", run("where A"));
    }

    @Test
    void borderBlocksAreMirroredInTheNextLevel() throws Exception {
        startWithOp();
        // A block at y 255 appears at y 0 of the level above, and one at y 0 appears at y 255 of
        // the level below, data included. Breaking either clears its copy.
        run("place A 2 255 2 STONE", "place A 2 0 2 LADDER 3");
        assertEquals("HILOSKY_1 2 0 2: STONE:0\n", run("block HILOSKY_1 2 0 2"));
        assertEquals("HILOCAVE_1 2 255 2: LADDER:3\n", run("block HILOCAVE_1 2 255 2"));
        run("break A 2 255 2", "break A 2 0 2");
        assertEquals("HILOSKY_1 2 0 2: AIR:0\n", run("block HILOSKY_1 2 0 2"));
        assertEquals("HILOCAVE_1 2 255 2: AIR:0\n", run("block HILOCAVE_1 2 255 2"));
    }

    @Test
    void elytraOffRefusesGlidingAndFireworksInTheSky() throws Exception {
        startWithOp();
        // elytra starts on, so this toggle turns it off. Gliding is still allowed in the default
        // world and refused only in the sky.
        run("cmd A hilo elytra", "wear A ELYTRA");
        assertEquals("A is gliding\nA stopped gliding\n", run("glide A", "glide A"));
        run("move A 0.5 256 0.5");
        assertEquals("A could not toggle gliding\nA could not use FIREWORK\n", run("glide A", "use A FIREWORK"));
    }

    @Test
    void quitRecordsThePlaceAndJoinLoadsItsWorld() throws Exception {
        startWithOp();
        run("move A 5 0 6", "quit A");
        // On quit the place is stored as world;x;y;z;yaw;pitch.
        assertEquals("HILOCAVE_1;5.0;255.0;6.0;0.0;0.0", plugin().worlds.get("A"));
        run("stop");
        start();
        assertEquals("A: HILOCAVE_1 5.0 255.0 6.0", lastLine(run("join A", "where A")));
        // After the restart, joining loads HILOCAVE_1 and puts A back in it, and the level's chunk
        // is generated with its bedrock layers.
        assertTrue(run("count HILOCAVE_1 0 0").startsWith("HILOCAVE_1 chunk 0 0: {BEDROCK=512, "));
    }

    @Test
    void callersCarveCavesTunnelsAndVeins() throws Exception {
        startWithOp();
        World cave = plugin().below(world("world"));
        // startCave's listed blocks must all be air, and caveBlocks' must all be stone or ore.
        assertEvery(cave, new CaveGeneration().startCave(cave, 8, 200, 8, 20), Material.AIR);
        assertEvery(cave, new CaveGeneration().caveBlocks(cave, 400, 100, 400, 10), Material.STONE, Material.COAL_ORE,
                Material.IRON_ORE, Material.GOLD_ORE, Material.REDSTONE_ORE, Material.LAPIS_ORE, Material.DIAMOND_ORE,
                Material.EMERALD_ORE);
        // Tunnels are checked against gold ore or bedrock. A length of 15 shows up as 15 distinct
        // z values for the X variant and 15 distinct x values for the Z variant.
        List<String> tunnel = new SidewaysCaveGenerationX().startCave(cave, -300, 128, 0, 15, Material.GOLD_ORE);
        assertEvery(cave, tunnel, Material.GOLD_ORE, Material.BEDROCK);
        assertEquals(15, along(tunnel, 2));
        tunnel = new SidewaysCaveGenerationZ().startCave(cave, 0, 128, -300, 15, Material.GOLD_ORE);
        assertEvery(cave, tunnel, Material.GOLD_ORE, Material.BEDROCK);
        assertEquals(15, along(tunnel, 0));
        List<List<String>> veins = new ArrayList<List<String>>();
        // Vein lists must hold no repeated point, and each point must be stone, air or ore.
        veins.add(new CaveGeneration().oreGen(cave, 600, 1, 600, Material.COAL_ORE));
        veins.add(new CaveGeneration().miscGen(cave, 700, 1, 700, 150));
        for (List<String> vein : veins) {
            assertEquals(vein.size(), new HashSet<String>(vein).size());
            assertEvery(cave, vein, Material.STONE, Material.AIR, Material.COAL_ORE,
                    Material.IRON_ORE, Material.GOLD_ORE, Material.REDSTONE_ORE, Material.LAPIS_ORE,
                    Material.DIAMOND_ORE, Material.EMERALD_ORE);
        }
    }

    /** How many values the blocks listed take on one axis. */
    private static int along(List<String> blocks, int axis) {
        // Counts distinct values on one axis, e.g. three blocks with z of 1, 1 and 2 give 2.
        HashSet<String> values = new HashSet<String>();
        for (String s : blocks) {
            values.add(s.split(";")[axis]);
        }
        return values.size();
    }

    /** Every block listed, inside the world's height, is one of the materials. */
    private static void assertEvery(World world, List<String> blocks, Material... allowed) {
        for (String s : blocks) {
            String[] p = s.split(";");
            int y = Integer.parseInt(p[1]);
            Material m = world.getBlockAt(Integer.parseInt(p[0]), y, Integer.parseInt(p[2])).getType();
            // Points with y outside 0 to 255 are skipped, since they lie outside the world.
            assertTrue(y < 0 || y > 255 || Arrays.asList(allowed).contains(m), s + " is " + m);
        }
    }
}
