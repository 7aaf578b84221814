/*
 * Gives static access to the running plugin: setPlugin stores the instance during enable, and each
 * getter forwards to that instance's manager. Because the getters call methods on the stored
 * plugin, calling any of them before setPlugin runs throws a NullPointerException.
 */
package oz.auctions;

import oz.auctions.config.ConfigManager;
import oz.auctions.core.economy.EconomyManager;
import oz.auctions.core.listing.ListingManager;
import oz.auctions.gui.GuiManager;

public final class OzAuctions {
    private static OzAuctionsPlugin plugin;

    private OzAuctions() {
    }

    public static void setPlugin(OzAuctionsPlugin plugin) {
        OzAuctions.plugin = plugin;
    }

    public static OzAuctionsPlugin getPlugin() {
        return plugin;
    }

    public static ConfigManager getConfigManager() {
        return plugin.getConfigManager();
    }

    public static ListingManager getListingManager() {
        return plugin.getListingManager();
    }

    public static EconomyManager getEconomyManager() {
        return plugin.getEconomyManager();
    }

    public static GuiManager getGuiManager() {
        return plugin.getGuiManager();
    }
}
