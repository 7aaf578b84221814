/*
 * Bridges the auction economy interface to the CoinsEngine plugin through reflection rather than a
 * compile-time import. Each balance operation checks isAvailable, fetches the currency with id
 * "coins" through the static getCurrency, and then invokes the matching static balance method with
 * the player and that currency. Any reflective failure is logged and turned into false or 0.0
 * instead of being thrown.
 */
package oz.auctions.core.economy;

import java.lang.reflect.Method;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.java.JavaPlugin;

public class CoinsEngineProvider implements EconomyProvider {

    private final JavaPlugin plugin;
    /**
     * Caches a positive plugin check. It starts false, and once it is set true this class never
     * resets it.
     */
    private boolean available = false;

    public CoinsEngineProvider(final JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getName() {
        return "CoinsEngine";
    }

    @Override
    public String getCurrencyName() {
        return "Coins";
    }

    @Override
    public boolean isAvailable() {
        // Repeats the plugin lookup only while nothing has been found, so a CoinsEngine plugin
        // that loads after the first call is still picked up later.
        if (!available) {
            available = Bukkit.getPluginManager().getPlugin("CoinsEngine") != null;
        }
        return available;
    }

    @Override
    public boolean has(final OfflinePlayer player, final double amount) {
        if (!isAvailable()) return false;
        try {
            // A missing API class throws ClassNotFoundException here, and the catch below logs it
            // and returns false.
            final Class<?> apiClass = Class.forName("su.nightexpress.coinsengine.api.CoinsEngineAPI");
            final Method getCurrency = apiClass.getMethod("getCurrency", String.class);
            final Object currency = getCurrency.invoke(null, "coins"); // Use "coins" as default currency id
            if (currency == null) return false;
            
            // The parameter type is the currency object's runtime class, so getMethod has to find
            // a public method declared with exactly that class. If it can't, the
            // NoSuchMethodException is logged and false is returned.
            final Method getBalance = apiClass.getMethod("getBalance", OfflinePlayer.class, currency.getClass());
            // The unboxing cast expects the reflective result to be a Double, and any other return
            // type throws ClassCastException into the same catch. Example: a balance of 250.0
            // checked against an amount of 100.0 gives true.
            final double balance = (Double) getBalance.invoke(null, player, currency);
            return balance >= amount;
        } catch (Exception e) {
            plugin.getLogger().warning("CoinsEngine call failed: " + e);
            return false;
        }
    }

    @Override
    public boolean withdraw(final OfflinePlayer player, final double amount) {
        if (!isAvailable()) return false;
        try {
            final Class<?> apiClass = Class.forName("su.nightexpress.coinsengine.api.CoinsEngineAPI");
            final Method getCurrency = apiClass.getMethod("getCurrency", String.class);
            final Object currency = getCurrency.invoke(null, "coins");
            if (currency == null) return false;

            final Method removeBalance = apiClass.getMethod("removeBalance", OfflinePlayer.class, currency.getClass(), double.class);
            // True is reported as soon as the call returns without an exception. The reflective
            // return value, if there is one, is not inspected.
            removeBalance.invoke(null, player, currency, amount);
            return true;
        } catch (Exception e) {
            plugin.getLogger().warning("CoinsEngine call failed: " + e);
            return false;
        }
    }

    @Override
    public boolean deposit(final OfflinePlayer player, final double amount) {
        if (!isAvailable()) return false;
        try {
            final Class<?> apiClass = Class.forName("su.nightexpress.coinsengine.api.CoinsEngineAPI");
            final Method getCurrency = apiClass.getMethod("getCurrency", String.class);
            final Object currency = getCurrency.invoke(null, "coins");
            if (currency == null) return false;

            final Method addBalance = apiClass.getMethod("addBalance", OfflinePlayer.class, currency.getClass(), double.class);
            addBalance.invoke(null, player, currency, amount);
            return true;
        } catch (Exception e) {
            plugin.getLogger().warning("CoinsEngine call failed: " + e);
            return false;
        }
    }

    @Override
    public double getBalance(final OfflinePlayer player) {
        if (!isAvailable()) return 0.0;
        try {
            final Class<?> apiClass = Class.forName("su.nightexpress.coinsengine.api.CoinsEngineAPI");
            final Method getCurrency = apiClass.getMethod("getCurrency", String.class);
            final Object currency = getCurrency.invoke(null, "coins");
            if (currency == null) return 0.0;
            
            final Method getBalance = apiClass.getMethod("getBalance", OfflinePlayer.class, currency.getClass());
            return (Double) getBalance.invoke(null, player, currency);
        } catch (Exception e) {
            // Failures are logged and report a zero balance.
            plugin.getLogger().warning("CoinsEngine call failed: " + e);
            return 0.0;
        }
    }

    @Override
    public String format(final double amount) {
        // Plain string concatenation with no rounding: 12.5 becomes "12.5 Coins" and 100 becomes
        // "100.0 Coins".
        return amount + " Coins";
    }
}
