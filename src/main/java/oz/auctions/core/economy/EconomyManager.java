/*
 * Finds which economy plugins are present, registers an adapter for each under its lowercased
 * name, and picks one of them as the active provider. initialize has to run before getProvider,
 * which otherwise returns null. hasEconomy guards callers by also requiring the chosen provider to
 * still report itself available.
 */
package oz.auctions.core.economy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.plugin.java.JavaPlugin;

public class EconomyManager {

    private final JavaPlugin plugin;
    private final String preferredProvider;
    /**
     * Keys are lowercased provider names, "vault" and "coinsengine", so lookups by name ignore
     * case.
     */
    private final Map<String, EconomyProvider> providers = new HashMap<>();
    private EconomyProvider activeProvider;
    private final Logger logger = Logger.getLogger("ozAuctions");

    public EconomyManager(final JavaPlugin plugin, final String preferredProvider) {
        this.plugin = plugin;
        this.preferredProvider = preferredProvider;
    }

    public void initialize() {
        // Register VaultProvider
        final VaultProvider vault = new VaultProvider(this.plugin);
        if (vault.isAvailable()) {
            this.providers.put(vault.getName().toLowerCase(), vault);
            this.logger.info("Hooked into Vault economy.");
        }

        // Register CoinsEngineProvider
        final CoinsEngineProvider coinsEngine = new CoinsEngineProvider(this.plugin);
        if (coinsEngine.isAvailable()) {
            this.providers.put(coinsEngine.getName().toLowerCase(), coinsEngine);
            this.logger.info("Hooked into CoinsEngine economy.");
        }

        // Select active provider
        if (this.providers.containsKey(this.preferredProvider.toLowerCase())) {
            this.activeProvider = this.providers.get(this.preferredProvider.toLowerCase());
        } else if (!this.providers.isEmpty()) {
            // The fallback takes the first value in HashMap iteration order, which does not follow
            // registration order. With both plugins present, either one may be chosen.
            this.activeProvider = this.providers.values().iterator().next();
            this.logger.warning("Preferred economy provider '" + this.preferredProvider + "' not found. Using " + this.activeProvider.getName());
        } else {
            // activeProvider stays null here, which hasEconomy reports as false.
            this.logger.severe("No economy provider found! Plugin features will be disabled.");
        }
    }

    public EconomyProvider getProvider() {
        return this.activeProvider;
    }

    public EconomyProvider getProvider(final String name) {
        return this.providers.get(name.toLowerCase());
    }

    public List<String> getAvailableProviders() {
        return new ArrayList<>(this.providers.keySet());
    }

    public boolean hasEconomy() {
        return this.activeProvider != null && this.activeProvider.isAvailable();
    }
}
