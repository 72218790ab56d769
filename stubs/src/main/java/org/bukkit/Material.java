// Stand-in of Bukkit's Material: the materials the plug-in uses, with Minecraft 1.12's numeric ids.
package org.bukkit;

public enum Material {
    AIR(0), STONE(1), BEDROCK(7), GOLD_ORE(14), IRON_ORE(15), COAL_ORE(16), LAPIS_ORE(21), POWERED_RAIL(27),
    DETECTOR_RAIL(28), DIAMOND_ORE(56), LADDER(65), RAILS(66), REDSTONE_ORE(73), EMERALD_ORE(129),
    ACTIVATOR_RAIL(157), BONE_BLOCK(216), FIREWORK(401), ELYTRA(443);

    private static final Material[] BY_ID = new Material[444];

    static {
        for (Material m : values()) {
            BY_ID[m.id] = m;
        }
    }

    private final int id;

    Material(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    /** The material with that id, or null for an id this stand-in does not know. */
    public static Material getMaterial(int id) {
        return id >= 0 && id < BY_ID.length ? BY_ID[id] : null;
    }
}
