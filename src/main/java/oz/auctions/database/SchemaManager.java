/*
 * Creates the plugin's three tables and their single-column indices on one pooled connection.
 * Every table statement uses IF NOT EXISTS, so repeated runs leave existing tables and their data
 * untouched. Indices go through a helper that adjusts the statement for the backend type and
 * tolerates an index that already exists, so one failed index does not stop the rest.
 */
package oz.auctions.database;

import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SchemaManager {

    private final ConnectionPool pool;
    private final DatabaseType type;
    /**
     * Logs under the plugin's name through the JDK logger, not through the plugin's own logger.
     */
    private final Logger logger = Logger.getLogger("ozAuctions");

    public SchemaManager(ConnectionPool pool, DatabaseType type) {
        this.pool = pool;
        this.type = type;
    }

    /**
     * Tables are created before indices because each index names a column of one of these tables.
     * A SQLException from the connection or from a table statement is logged and not rethrown, so
     * the caller is not told that the schema may be incomplete.
     */
    public void initialize() {
        try (Connection conn = pool.getConnection();
             Statement stmt = conn.createStatement()) {

            // Listings Table
            stmt.execute("CREATE TABLE IF NOT EXISTS oz_listings (" +
                    "id VARCHAR(36) PRIMARY KEY, " +
                    "seller_uuid VARCHAR(36) NOT NULL, " +
                    "seller_name VARCHAR(16) NOT NULL, " +
                    "item_data TEXT NOT NULL, " +
                    "price DOUBLE NOT NULL, " +
                    "currency VARCHAR(32) DEFAULT 'vault', " +
                    "quantity INT DEFAULT 1, " +
                    "status VARCHAR(16) NOT NULL, " +
                    "buyer_uuid VARCHAR(36), " +
                    "buyer_name VARCHAR(16), " +
                    "category VARCHAR(32), " +
                    "item_name VARCHAR(128), " +
                    "searchable_text TEXT, " +
                    "created_at BIGINT NOT NULL, " +
                    "expires_at BIGINT NOT NULL, " +
                    "sold_at BIGINT, " +
                    "claimed BOOLEAN DEFAULT FALSE, " +
                    "server_id VARCHAR(64)" +
                    ")");

            // Transactions Table
            stmt.execute("CREATE TABLE IF NOT EXISTS oz_transactions (" +
                    "id VARCHAR(36) PRIMARY KEY, " +
                    "listing_id VARCHAR(36) NOT NULL, " +
                    "type VARCHAR(16) NOT NULL, " +
                    "player_uuid VARCHAR(36) NOT NULL, " +
                    "player_name VARCHAR(16) NOT NULL, " +
                    "amount DOUBLE, " +
                    "currency VARCHAR(32), " +
                    "timestamp BIGINT NOT NULL, " +
                    "details TEXT" +
                    ")");

            // Player Data Table
            stmt.execute("CREATE TABLE IF NOT EXISTS oz_player_data (" +
                    "uuid VARCHAR(36) PRIMARY KEY, " +
                    "notifications TEXT, " +
                    "watchlist TEXT, " +
                    "preferences TEXT, " +
                    "total_sales DOUBLE DEFAULT 0, " +
                    "total_spent DOUBLE DEFAULT 0, " +
                    "last_seen BIGINT" +
                    ")");

            // Indices
            createIndex(stmt, "idx_listings_status", "oz_listings", "status");
            // Each index covers a single column. None of these calls can abort initialize, because
            // createIndex handles its own SQLException.
            createIndex(stmt, "idx_listings_seller", "oz_listings", "seller_uuid");
            createIndex(stmt, "idx_listings_buyer", "oz_listings", "buyer_uuid");
            createIndex(stmt, "idx_listings_expires", "oz_listings", "expires_at");
            createIndex(stmt, "idx_listings_category", "oz_listings", "category");
            createIndex(stmt, "idx_listings_created", "oz_listings", "created_at");
            createIndex(stmt, "idx_listings_price", "oz_listings", "price");
            
            // The transaction indices are handled like the listing ones, one independent attempt
            // per index.
            createIndex(stmt, "idx_transactions_player", "oz_transactions", "player_uuid");
            createIndex(stmt, "idx_transactions_listing", "oz_transactions", "listing_id");

        } catch (SQLException e) {
            logger.log(Level.SEVERE, "Failed to initialize database schema", e);
        }
    }

    /**
     * Runs one CREATE INDEX and keeps its SQLException to itself, so a failing index does not stop
     * the index calls that come after it.
     */
    private void createIndex(Statement stmt, String indexName, String tableName, String columnName) {
        try {
            // Only SQLite gets IF NOT EXISTS; other databases report an existing index as an error
            stmt.execute("CREATE INDEX " + (type == DatabaseType.SQLITE ? "IF NOT EXISTS " : "") + indexName + " ON " + tableName + "(" + columnName + ")");
        } catch (SQLException e) {
            // Ignore if index already exists
            if (!e.getMessage().toLowerCase().contains("duplicate key name")) {
                // Any other failure, such as a missing table or a backend that words the duplicate
                // error differently, is logged as a warning with only its message and no stack
                // trace.
                logger.log(Level.WARNING, "Failed to create index " + indexName + ": " + e.getMessage());
            }
        }
    }
}
