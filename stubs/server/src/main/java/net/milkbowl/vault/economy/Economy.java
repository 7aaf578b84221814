// Stand-in for Vault's Economy interface (the members this project calls), written for this project's tests and console; not Vault's code.
package net.milkbowl.vault.economy;

import org.bukkit.OfflinePlayer;

/** An economy registered as a service by an economy plugin. */
public interface Economy {
    String currencyNamePlural();

    String format(double amount);

    double getBalance(OfflinePlayer player);

    boolean has(OfflinePlayer player, double amount);

    EconomyResponse withdrawPlayer(OfflinePlayer player, double amount);

    EconomyResponse depositPlayer(OfflinePlayer player, double amount);
}
