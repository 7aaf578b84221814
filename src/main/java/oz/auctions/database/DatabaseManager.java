/*
 * Builds one connection pool from the plugin's data folder and connection settings, then hands
 * that same pool to the schema manager and the three DAOs. Callers run initialize once so the
 * tables and indices exist before any DAO is used. They run shutdown to close the pool that all of
 * them share.
 */
package oz.auctions.database;

import org.bukkit.plugin.java.JavaPlugin;

import oz.auctions.database.dao.ListingDao;
import oz.auctions.database.dao.PlayerDataDao;
import oz.auctions.database.dao.TransactionDao;

public class DatabaseManager {

    private final ConnectionPool pool;
    private final SchemaManager schemaManager;
    private final ListingDao listingDao;
    private final TransactionDao transactionDao;
    private final PlayerDataDao playerDataDao;

    /**
     * The pool is created first, because every other constructor here takes it.
     */
    public DatabaseManager(JavaPlugin plugin, DatabaseType type, String host, int port, String database, String username, String password, int poolSize) {
        this.pool = new ConnectionPool(type, plugin.getDataFolder(), host, port, database, username, password, poolSize);
        this.schemaManager = new SchemaManager(pool, type);
        this.listingDao = new ListingDao(pool);
        this.transactionDao = new TransactionDao(pool);
        this.playerDataDao = new PlayerDataDao(pool);
    }

    public void initialize() {
        schemaManager.initialize();
    }

    public void shutdown() {
        if (pool != null) pool.close();
    }

    public ConnectionPool getPool() { return pool; }
    public ListingDao getListingDao() { return listingDao; }
    public TransactionDao getTransactionDao() { return transactionDao; }
    public PlayerDataDao getPlayerDataDao() { return playerDataDao; }
}
