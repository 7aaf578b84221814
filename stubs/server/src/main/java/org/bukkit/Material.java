// Stand-in for the Bukkit API's Material enum, written for this project's tests and console; not the real server's code.
package org.bukkit;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/** The item and block types the plugin, its yml files, its tests and the shaded libraries name. */
public enum Material {
    AIR, CAVE_AIR, VOID_AIR,
    STONE, COBBLESTONE, DIRT, GRASS_BLOCK, SAND, GRAVEL, OAK_LOG, OAK_PLANKS, OBSIDIAN, GLASS, BEDROCK,
    OAK_SIGN, OAK_WALL_SIGN, SPRUCE_SIGN, BIRCH_SIGN, JUNGLE_SIGN, ACACIA_SIGN, DARK_OAK_SIGN, MANGROVE_SIGN,
    CHERRY_SIGN, BAMBOO_SIGN, CRIMSON_SIGN, WARPED_SIGN,
    WHITE_STAINED_GLASS_PANE, ORANGE_STAINED_GLASS_PANE, MAGENTA_STAINED_GLASS_PANE,
    LIGHT_BLUE_STAINED_GLASS_PANE, YELLOW_STAINED_GLASS_PANE, LIME_STAINED_GLASS_PANE, PINK_STAINED_GLASS_PANE,
    GRAY_STAINED_GLASS_PANE, LIGHT_GRAY_STAINED_GLASS_PANE, CYAN_STAINED_GLASS_PANE, PURPLE_STAINED_GLASS_PANE,
    BLUE_STAINED_GLASS_PANE, BROWN_STAINED_GLASS_PANE, GREEN_STAINED_GLASS_PANE, RED_STAINED_GLASS_PANE,
    BLACK_STAINED_GLASS_PANE, GLASS_PANE,
    WHITE_WOOL, RED_WOOL, GREEN_WOOL, BLUE_WOOL, YELLOW_WOOL, BLACK_WOOL,
    WHITE_CONCRETE, RED_CONCRETE, GREEN_CONCRETE, LIME_CONCRETE, BLUE_CONCRETE, YELLOW_CONCRETE, ORANGE_CONCRETE,
    GRAY_CONCRETE, BLACK_CONCRETE,
    CHEST, ENDER_CHEST, BARREL, HOPPER, CRAFTING_TABLE, FURNACE, ANVIL, ENCHANTING_TABLE, BEACON, SHULKER_BOX,
    TNT, BARRIER, SPONGE,
    DIAMOND, EMERALD, COAL, IRON_INGOT, GOLD_INGOT, NETHERITE_INGOT, COPPER_INGOT, LAPIS_LAZULI, REDSTONE, QUARTZ,
    AMETHYST_SHARD, NETHER_STAR, DIAMOND_BLOCK, EMERALD_BLOCK, GOLD_BLOCK, IRON_BLOCK, GOLD_NUGGET, IRON_NUGGET,
    WOODEN_SWORD, STONE_SWORD, IRON_SWORD, GOLDEN_SWORD, DIAMOND_SWORD, NETHERITE_SWORD,
    WOODEN_PICKAXE, STONE_PICKAXE, IRON_PICKAXE, GOLDEN_PICKAXE, DIAMOND_PICKAXE, NETHERITE_PICKAXE,
    IRON_AXE, DIAMOND_AXE, NETHERITE_AXE, IRON_SHOVEL, DIAMOND_SHOVEL, DIAMOND_HOE,
    BOW, CROSSBOW, TRIDENT, SHIELD, MACE, FISHING_ROD, SHEARS, FLINT_AND_STEEL,
    LEATHER_HELMET, IRON_HELMET, IRON_CHESTPLATE, IRON_LEGGINGS, IRON_BOOTS,
    DIAMOND_HELMET, DIAMOND_CHESTPLATE, DIAMOND_LEGGINGS, DIAMOND_BOOTS,
    NETHERITE_HELMET, NETHERITE_CHESTPLATE, NETHERITE_LEGGINGS, NETHERITE_BOOTS, ELYTRA, TURTLE_HELMET,
    APPLE, GOLDEN_APPLE, ENCHANTED_GOLDEN_APPLE, BREAD, COOKED_BEEF, COOKED_CHICKEN, CARROT, GOLDEN_CARROT,
    POTATO, BAKED_POTATO, CAKE, COOKIE, MELON_SLICE, WHEAT,
    ARROW, BOOK, WRITABLE_BOOK, WRITTEN_BOOK, ENCHANTED_BOOK, BOOKSHELF, COMPASS, CLOCK, PAPER, MAP, NAME_TAG,
    PLAYER_HEAD, SKELETON_SKULL, SPYGLASS, SUNFLOWER, POPPY, TOTEM_OF_UNDYING, ENDER_PEARL, ENDER_EYE, SNOWBALL,
    EGG, BUCKET, WATER_BUCKET, LAVA_BUCKET, EXPERIENCE_BOTTLE, POTION, STICK, STRING, FEATHER, LEATHER,
    BONE, GUNPOWDER, SLIME_BALL, BLAZE_ROD, GHAST_TEAR, FIREWORK_ROCKET, LEAD, SADDLE, HEART_OF_THE_SEA,
    EMERALD_ORE, DIAMOND_ORE, KNOWLEDGE_BOOK, STRUCTURE_VOID, LIGHT, OAK_BUTTON, LEVER, REPEATER, COMPARATOR,
    ITEM_FRAME, ARMOR_STAND, MINECART, OAK_BOAT, SPAWNER, DRAGON_EGG, CLAY_BALL, BRICK, FLOWER_POT, PAINTING;

    /** Every constant by its exact name (XSeries reads this field by reflection). */
    private static final Map<String, Material> BY_NAME = new HashMap<>();

    static {
        for (Material m : values()) {
            BY_NAME.put(m.name(), m);
        }
    }

    /** True for the three kinds of air. */
    public boolean isAir() {
        return this == AIR || this == CAVE_AIR || this == VOID_AIR;
    }

    /** 1 for tools, weapons, armour and other single items; 16 for signs, pearls, snowballs, eggs, buckets; else 64. */
    public int getMaxStackSize() {
        String n = name();
        if (n.matches(".*_(SWORD|PICKAXE|AXE|SHOVEL|HOE|HELMET|CHESTPLATE|LEGGINGS|BOOTS)")
                || n.matches("(WATER|LAVA)_BUCKET|BOW|CROSSBOW|TRIDENT|SHIELD|MACE|ELYTRA|TOTEM_OF_UNDYING|FISHING_ROD"
                + "|SHEARS|FLINT_AND_STEEL|WRITABLE_BOOK|ENCHANTED_BOOK|SPYGLASS|POTION|SADDLE|CAKE|MINECART"
                + "|OAK_BOAT|SHULKER_BOX|KNOWLEDGE_BOOK")) {
            return 1;
        }
        if (n.endsWith("_SIGN") || n.matches("ENDER_PEARL|SNOWBALL|EGG|BUCKET|WRITTEN_BOOK|ARMOR_STAND")) {
            return 16;
        }
        return 64;
    }

    /** Durability lives in item meta on current servers; the stand-in keeps none. */
    public short getMaxDurability() {
        return 0;
    }

    /** The constant of exactly this name, or null. */
    public static Material getMaterial(String name) {
        return name == null ? null : BY_NAME.get(name);
    }

    /**
     * Case-insensitive lookup that accepts a {@code minecraft:} prefix and spaces or dashes for underscores.
     *
     * @return the material, or null when none has that name
     */
    public static Material matchMaterial(String name) {
        if (name == null) {
            return null;
        }
        String n = name.trim().toUpperCase(Locale.ROOT);
        if (n.startsWith("MINECRAFT:")) {
            n = n.substring(10);
        }
        return BY_NAME.get(n.replaceAll("[\\s-]+", "_").replaceAll("\\W", ""));
    }
}
