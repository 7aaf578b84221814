/*
 * Common contract through which auction code checks, moves and formats money, whichever economy
 * plugin backs it.
 */
package oz.auctions.core.economy;

import org.bukkit.OfflinePlayer;

public interface EconomyProvider {

    String getName();

    String getCurrencyName();

    boolean isAvailable();

    boolean has(OfflinePlayer player, double amount);

    boolean withdraw(OfflinePlayer player, double amount);

    boolean deposit(OfflinePlayer player, double amount);

    double getBalance(OfflinePlayer player);

    String format(double amount);
}
