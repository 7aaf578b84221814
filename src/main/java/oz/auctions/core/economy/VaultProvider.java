/*
 * Adapts Vault's Economy service to the auction interface. Each operation calls isAvailable first,
 * which lazily fetches the service registration from Bukkit's services manager and keeps it in
 * vaultEconomy. Once it is resolved, calls go straight to Vault. While it is unresolved, every
 * method returns its fallback value.
 */
package oz.auctions.core.economy;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class VaultProvider implements EconomyProvider {

    private final JavaPlugin plugin;
    /**
     * Null until a registration is found. Once set, it is reused and never cleared.
     */
    private Economy vaultEconomy;

    public VaultProvider(final JavaPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getName() {
        return "Vault";
    }

    @Override
    public String getCurrencyName() {
        return isAvailable() ? this.vaultEconomy.currencyNamePlural() : "Money";
    }

    @Override
    public boolean isAvailable() {
        if (this.vaultEconomy != null) {
            return true;
        }

        // Failed checks are not cached, so each later call retries the lookup and can pick up an
        // economy that registers after startup.
        if (Bukkit.getPluginManager().getPlugin("Vault") == null) {
            return false;
        }

        final RegisteredServiceProvider<Economy> rsp = Bukkit.getServicesManager().getRegistration(Economy.class);
        if (rsp == null) {
            return false;
        }

        this.vaultEconomy = rsp.getProvider();
        return this.vaultEconomy != null;
    }

    @Override
    public boolean has(final OfflinePlayer player, final double amount) {
        return isAvailable() && this.vaultEconomy.has(player, amount);
    }

    @Override
    public boolean withdraw(final OfflinePlayer player, final double amount) {
        // Success comes from the Vault response's transactionSuccess flag, so a refused withdrawal
        // returns false.
        return isAvailable() && this.vaultEconomy.withdrawPlayer(player, amount).transactionSuccess();
    }

    @Override
    public boolean deposit(final OfflinePlayer player, final double amount) {
        return isAvailable() && this.vaultEconomy.depositPlayer(player, amount).transactionSuccess();
    }

    @Override
    public double getBalance(final OfflinePlayer player) {
        return isAvailable() ? this.vaultEconomy.getBalance(player) : 0.0;
    }

    @Override
    public String format(final double amount) {
        // Without Vault the raw number is printed, so 5.0 becomes "5.0".
        return isAvailable() ? this.vaultEconomy.format(amount) : String.valueOf(amount);
    }
}
