package oz.auctions.util;

import org.bukkit.inventory.ItemStack;

public class ItemUtil {

    /**
     * True for null, any air type, and an amount of 0 or less.
     */
    public static boolean isNullOrAir(ItemStack item) {
        return item == null || item.getType().isAir() || item.getAmount() <= 0;
    }

    /**
     * The display name as set (colours kept), else the material in words: DIAMOND_SWORD gives
     * "Diamond Sword".
     */
    public static String getItemName(ItemStack item) {
        if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
            return item.getItemMeta().getDisplayName();
        }
        StringBuilder sb = new StringBuilder();
        for (String word : item.getType().name().toLowerCase().split("_")) {
            if (word.isEmpty()) continue;
            if (sb.length() > 0) sb.append(' ');
            sb.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
        }
        return sb.toString();
    }
}
