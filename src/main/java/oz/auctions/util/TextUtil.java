package oz.auctions.util;

import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;

/**
 * Placeholder replacement and colouring for every text the plugin shows.
 */
public class TextUtil {

    /**
     * Given placeholders first, then the player's (global and PlaceholderAPI), then colours.
     */
    public static String format(Player player, String text, Map<String, String> placeholders) {
        return colorize(setPlaceholders(player, replacePlaceholders(text, placeholders)));
    }

    public static String colorize(String text) {
        return ColorUtil.parseMiniMessage(text);
    }

    /**
     * Keys carry their own % signs, e.g. "%price%". A null text or map leaves the text as it is; a
     * null value is replaced by "".
     */
    public static String replacePlaceholders(String text, Map<String, String> placeholders) {
        if (text == null || placeholders == null) return text;
        for (Map.Entry<String, String> entry : placeholders.entrySet()) {
            text = text.replace(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        return text;
    }

    /**
     * The plugin's own player placeholders, then PlaceholderAPI's when that plugin is enabled. It is
     * reached by reflection, so a failure there leaves the text as it is.
     */
    public static String setPlaceholders(Player player, String text) {
        if (text == null) return null;
        text = replacePlaceholders(text, PlaceholderUtil.getGlobalPlaceholders(player));
        if (Bukkit.getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            try {
                Class<?> api = Class.forName("me.clip.placeholderapi.PlaceholderAPI");
                text = (String) api.getMethod("setPlaceholders", OfflinePlayer.class, String.class)
                        .invoke(null, player, text);
            } catch (Exception ignored) {
            }
        }
        return text;
    }
}
