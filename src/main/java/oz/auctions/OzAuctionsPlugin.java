/*
 * Plugin entry point that builds the managers in dependency order on enable and tears them down on
 * disable. Settings are loaded first because the database, economy and listing managers read their
 * values from them. The listing manager then gets the database, economy, cache, scheduler and
 * settings objects built before it. A join listener sends queued offline messages asynchronously
 * and makes sure each player has a data row. The getters hand these managers to commands and
 * menus, and return null for any not yet built.
 */
package oz.auctions;

import java.util.UUID;

import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.java.JavaPlugin;

import oz.auctions.command.CommandManager;
import oz.auctions.config.ConfigManager;
import oz.auctions.core.economy.EconomyManager;
import oz.auctions.core.listing.ListingCache;
import oz.auctions.core.listing.ListingManager;
import oz.auctions.core.listing.OfflineMessageCache;
import oz.auctions.database.DatabaseManager;
import oz.auctions.gui.GuiManager;
import oz.auctions.hook.HookManager;
import oz.auctions.scheduler.SchedulerAdapter;

public class OzAuctionsPlugin extends JavaPlugin {

    private ConfigManager configManager;
    private DatabaseManager databaseManager;
    private EconomyManager economyManager;
    private ListingManager listingManager;
    private ListingCache listingCache;
    private GuiManager guiManager;
    private CommandManager commandManager;
    private SchedulerAdapter scheduler;
    private HookManager hookManager;
    private OfflineMessageCache offlineMessageCache;

    @Override
    public void onEnable() {
        // Set first, so that code reaching the plugin through the static OzAuctions getters during
        // the rest of enable finds this instance.
        OzAuctions.setPlugin(this);

        configManager = new ConfigManager(this);
        // Settings have to be loaded here, because the database, economy and listing constructors
        // below read their values from getSettings().
        configManager.loadAll();

        scheduler = new SchedulerAdapter(this);

        databaseManager = new DatabaseManager(
                this,
                configManager.getSettings().getDatabaseType(),
                configManager.getSettings().getDbHost(),
                configManager.getSettings().getDbPort(),
                configManager.getSettings().getDbName(),
                configManager.getSettings().getDbUsername(),
                configManager.getSettings().getDbPassword(),
                configManager.getSettings().getDbPoolSize()
        );
        // This runs before the join listener is registered, since that listener calls the player
        // data DAO on every join.
        databaseManager.initialize();

        listingCache = new ListingCache();

        hookManager = new HookManager(this);
        hookManager.detectHooks();

        economyManager = new EconomyManager(this, configManager.getSettings().getDefaultEconomy());
        economyManager.initialize();

        listingManager = new ListingManager(
                this,
                databaseManager,
                economyManager,
                listingCache,
                scheduler,
                configManager.getSettings()
        );
        listingManager.loadCache();

        offlineMessageCache = new OfflineMessageCache(this);

        getServer().getPluginManager().registerEvents(new Listener() {
            @EventHandler
            public void onJoin(PlayerJoinEvent event) {
                // Message delivery goes through the scheduler adapter's async runner, so sending
                // queued messages does not run inside the join event itself.
                scheduler.runAsync(() -> offlineMessageCache.sendMessages(event.getPlayer()));
                // The sale and spending totals only update an existing row, so the row is made on
                // the first join.
                UUID uuid = event.getPlayer().getUniqueId();
                databaseManager.getPlayerDataDao().getPlayerData(uuid).thenAccept(data -> {
                    // Nothing is written when a row already exists, so joining again leaves the
                    // stored totals alone. A new row starts with two zero values and the join
                    // time.
                    if (data.isEmpty()) {
                        databaseManager.getPlayerDataDao().savePlayerData(uuid, null, null, null, 0, 0, System.currentTimeMillis());
                    }
                });
            }
        }, this);

        guiManager = new GuiManager(this);
        // The GUI manager is itself a listener, and is registered here so that its event handlers
        // run.
        getServer().getPluginManager().registerEvents(guiManager, this);

        commandManager = new CommandManager(this);
        commandManager.registerCommands();

        // Started last, after the cache is loaded and the commands and GUIs exist.
        listingManager.startExpirationTask();

        getLogger().info("ozAuctions has been enabled!");
    }

    /**
     * Each step checks for null because onEnable may have stopped partway, before that manager was
     * created.
     */
    @Override
    public void onDisable() {
        // Close all player GUIs first
        if (guiManager != null) {
            guiManager.closeAll();
        }

        // Cancel all scheduled tasks
        if (scheduler != null) {
            scheduler.cancelAllTasks();
        }

        // Shutdown database connection pool
        if (databaseManager != null) {
            databaseManager.shutdown();
        }

        // Unregister all listeners
        HandlerList.unregisterAll(this);

        getLogger().info("ozAuctions has been disabled.");
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

    public DatabaseManager getDatabaseManager() {
        return databaseManager;
    }

    public EconomyManager getEconomyManager() {
        return economyManager;
    }

    public ListingManager getListingManager() {
        return listingManager;
    }

    public OfflineMessageCache getOfflineMessageCache() {
        return offlineMessageCache;
    }

    public ListingCache getListingCache() {
        return listingCache;
    }

    public GuiManager getGuiManager() {
        return guiManager;
    }

    public CommandManager getCommandManager() {
        return commandManager;
    }

    public SchedulerAdapter getScheduler() {
        return scheduler;
    }

    public HookManager getHookManager() {
        return hookManager;
    }
}
