// Stand-in for CoinsEngine's API class: only the members ozAuctions looks up by reflection, over the
// balances of the stand-in "CoinsEngine" plugin; written for this project's tests and console.
package su.nightexpress.coinsengine.api;

import org.bukkit.OfflinePlayer;
import org.standin.server.StandInPlugin;

/** One currency, "coins"; balances in memory. */
public final class CoinsEngineAPI {
    /** A currency. */
    public record Currency(String id) {
    }

    private static final Currency COINS = new Currency("coins");

    private CoinsEngineAPI() {
    }

    /** The currency of that id, or null. */
    public static Currency getCurrency(String id) {
        return COINS.id().equals(id) ? COINS : null;
    }

    public static double getBalance(OfflinePlayer player, Currency currency) {
        return StandInPlugin.coins().getOrDefault(player.getUniqueId(), 0.0);
    }

    public static void addBalance(OfflinePlayer player, Currency currency, double amount) {
        StandInPlugin.coins().merge(player.getUniqueId(), amount, Double::sum);
    }

    public static void removeBalance(OfflinePlayer player, Currency currency, double amount) {
        StandInPlugin.coins().merge(player.getUniqueId(), -amount, Double::sum);
    }
}
