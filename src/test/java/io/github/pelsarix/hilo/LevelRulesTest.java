/*
 * Tests how worlds chain into levels and how settings steer moving between them. above and below
 * are called directly on Main. Climbing and falling against the sky and ground limits, bad numbers
 * in commands, and the firework rule for elytra wearers are driven through console lines.
 */
package io.github.pelsarix.hilo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.bukkit.World;
import org.bukkit.WorldCreator;
import org.junit.jupiter.api.Test;

/** The rules under moving between levels: the chain of worlds, its limits, the settings that steer it. */
class LevelRulesTest extends ConsoleTest {
    /**
     * Null stays null, so the tests can compare a missing world by name.
     */
    private String name(World w) {
        return w == null ? null : w.getName();
    }

    @Test
    void aboveAndBelowFollowTheChainToItsEnds() throws Exception {
        start();
        Main main = plugin();
        World def = world("world");
        assertEquals("HILOSKY_1", name(main.above(def)));
        assertEquals("HILOSKY_2", name(main.above(main.above(def))));
        assertEquals("HILOSKY_1", name(main.below(world("HILOSKY_2"))));
        assertEquals("world", name(main.below(world("HILOSKY_1"))));
        assertEquals("HILOCAVE_1", name(main.below(def)));
        assertEquals("HILOCAVE_2", name(main.below(world("HILOCAVE_1"))));
        assertEquals("HILOCAVE_1", name(main.above(world("HILOCAVE_2"))));
        assertEquals("world", name(main.above(world("HILOCAVE_1"))));
        // A world outside the HILOSKY and HILOCAVE chain has nothing above or below it.
        World elsewhere = main.getServer().createWorld(new WorldCreator("elsewhere"));
        assertNull(main.above(elsewhere));
        assertNull(main.below(elsewhere));
    }

    @Test
    void limitsStopTheClimbAndPutAFloorUnderTheFall() throws Exception {
        startWithOp();
        // With skylimit 1, the second climb leaves A at y 256 in HILOSKY_1 instead of going
        // higher.
        run("cmd A hilo skylimit 1", "cmd A hilo groundlimit 1", "move A 2.5 256 2.5", "move A 2.5 256 2.5");
        assertEquals("A: HILOSKY_1 2.5 256.0 2.5\n", run("where A"));
        // With groundlimit 1, breaking the floor of HILOCAVE_1 and stepping down leaves A at y 2
        // with bedrock back at y 0.
        run("move A 2.5 0 2.5", "move A 2.5 0 2.5", "break A 2 0 2", "move A 2.5 0 2.5");
        assertEquals("A: HILOCAVE_1 2.5 2.0 2.5\n", run("where A"));
        assertEquals("HILOCAVE_1 2 0 2: BEDROCK:0\n", run("block HILOCAVE_1 2 0 2"));
        // With bedrock off, the refilled floor block is stone and A stands at y 1.
        run("cmd A hilo bedrock", "break A -8 0 -8", "move A -7.5 -1 -7.5");
        assertEquals("A: HILOCAVE_1 -7.5 1.0 -7.5\n", run("where A"));
        assertEquals("HILOCAVE_1 -8 0 -8: STONE:0\n", run("block HILOCAVE_1 -8 0 -8"));
    }

    @Test
    void aNonNumberIsReportedAndTheServerCarriesOn() throws Exception {
        startWithOp();
        for (String subcommand : new String[] {"mincg", "maxcg", "groundlimit", "skylimit"}) {
            // The exception text reaches the output. The settings keep 1 16 16 16 and the next
            // command still works.
            assertTrue(run("cmd A hilo " + subcommand + " many").contains("java.lang.NumberFormatException: For input string: \"many\""));
        }
        Main main = plugin();
        assertEquals("1 16 16 16", main.minCaveGenerationLevel + " " + main.maxCaveGenerationLevel + " "
                + main.undergroundLimit + " " + main.maxSkyLevels);
        assertEquals("[A] You are at x: 0, y: 64, z: 0\n", run("cmd A hilo coords"));
    }

    @Test
    void fireworksAreRefusedOnlyToAnAirborneElytraWearerInTheSky() throws Exception {
        startWithOp();
        // At y 100.5 in the default world, fireworks are allowed even with elytra off and worn.
        run("cmd A hilo elytra", "wear A ELYTRA", "move A 0.5 100.5 0.5");
        assertEquals("A used FIREWORK\n", run("use A FIREWORK"));
        run("move A 0.5 256 0.5", "wear A LADDER");
        assertEquals("A used FIREWORK\n", run("use A FIREWORK"));
        run("wear A ELYTRA");
        assertEquals("A used LADDER\nA could not use FIREWORK\n", run("use A LADDER", "use A FIREWORK"));
        // Standing on stone in the sky, A is not airborne, so fireworks are allowed.
        run("place A 0 0 0 STONE", "move A 0.5 1 0.5");
        assertEquals("A used FIREWORK\n", run("use A FIREWORK"));
        // With elytra back on, fireworks are allowed in the sky again.
        run("cmd A hilo elytra", "move A 0.5 10 0.5");
        assertEquals("A used FIREWORK\n", run("use A FIREWORK"));
    }
}
