package oz.auctions.util;

import java.util.Optional;

import org.bukkit.Material;

import oz.auctions.libs.xseries.XMaterial;

/**
 * Utility to resolve string identifiers into Bukkit Materials,
 * bridging both XSeries enums and native Bukkit parsing.
 */
public class MaterialResolver {

    /**
     * Once set, XSeries is skipped until the process restarts; nothing clears this flag.
     */
    private static boolean xSeriesFailed = false;

    /**
     * Safely match a string to a Material, trying XSeries first and then
     * native Bukkit matching, including an upper-cased retry.
     *
     * @param materialName The string identifier to resolve
     * @return The resolved Material, or a fallback Material.STONE
     */
    public static Material match(String materialName) {
        // Null or empty names give STONE, and every later path also ends in a non-null Material.
        if (materialName == null || materialName.isEmpty()) {
            return Material.STONE;
        }

        if (!xSeriesFailed) {
            try {
                Optional<XMaterial> xMaterial = XMaterial.matchXMaterial(materialName);
                if (xMaterial.isPresent()) {
                    Material parsed = xMaterial.get().parseMaterial();
                    // A present match can still parse to null; Bukkit matching is then tried.
                    if (parsed != null) {
                        return parsed;
                    }
                }
            } catch (Throwable t) {
                // Catching Throwable means a class-loading error disables XSeries after one
                // failure.
                xSeriesFailed = true;
                System.err.println("[ozAuctions] [CRITICAL] XSeries failed to initialize (likely unsupported server version). Falling back to native Bukkit Material parsing.");
            }
        }

        try {
            Material bukkitMat = Material.matchMaterial(materialName);
            if (bukkitMat != null) return bukkitMat;

            // Fallback for case-sensitive exact matches if matchMaterial fails
            bukkitMat = Material.matchMaterial(materialName.toUpperCase());
            if (bukkitMat != null) return bukkitMat;
        } catch (Exception ignored) {
            // Handled safely below
        }

        // Reached when neither source recognizes the name or Bukkit matching threw.
        return Material.STONE;
    }
}
