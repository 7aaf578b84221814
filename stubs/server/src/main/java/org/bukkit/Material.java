// Stand-in for the Bukkit API's Material enum, written for this project's tests and console; not the real server's code.
package org.bukkit;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The item types the plugin, its yml files and its tests name. */
public enum Material {
    AIR, STONE, DIRT, BEDROCK, OAK_SIGN, LIME_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE, CHEST, HOPPER, BARRIER,
    DIAMOND, EMERALD, IRON_INGOT, DIAMOND_SWORD, IRON_AXE, ARROW, BOOK, STICK,
    // A few more for trying the plugin on the console.
    GOLD_INGOT, NETHERITE_INGOT, COAL, REDSTONE, LAPIS_LAZULI, COBBLESTONE, OAK_LOG, GLASS, TORCH, BREAD,
    APPLE, COOKED_BEEF, ENDER_PEARL, IRON_SWORD, NETHERITE_SWORD, DIAMOND_PICKAXE, NETHERITE_PICKAXE;

    /** Every constant by its exact name (XSeries reads this field by reflection). */
    private static final Map<String, Material> BY_NAME = new HashMap<>();

    static {
        for (Material m : values()) {
            BY_NAME.put(m.name(), m);
        }
    }

    public boolean isAir() {
        return this == AIR;
    }

    /** 1 for swords, axes and pickaxes, 16 for signs and ender pearls, else 64. */
    public int getMaxStackSize() {
        String n = name();
        return n.endsWith("_SWORD") || n.endsWith("AXE") ? 1 : n.endsWith("_SIGN") || this == ENDER_PEARL ? 16 : 64;
    }

    /** Durability lives in item meta on current servers; the stand-in keeps none. */
    public short getMaxDurability() {
        return 0;
    }

    /** The constant of exactly this name, or null. */
    public static Material getMaterial(String name) {
        return BY_NAME.get(name);
    }

    /** Case-insensitive lookup; null when no constant has that name. */
    public static Material matchMaterial(String name) {
        return BY_NAME.get(name.toUpperCase(Locale.ROOT));
    }
}
