/*
 * Reads and writes one row per player in the player-data table, keyed by the UUID's string form.
 * Each method runs its SQL on CompletableFuture's default async executor, using one pooled
 * connection per call and closing it afterwards. The write methods log a failure and then rethrow
 * it wrapped in a RuntimeException, so the returned future completes exceptionally. The read logs
 * the failure and yields an empty Optional instead. The counter and last-seen updates only change
 * an existing row, so a player needs a saved row before they have any effect.
 */
package oz.auctions.database.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

import oz.auctions.database.ConnectionPool;

public class PlayerDataDao {

    private final ConnectionPool pool;
    private final Logger logger = Logger.getLogger("ozAuctions");

    public PlayerDataDao(ConnectionPool pool) {
        this.pool = pool;
    }

    /**
     * Stores the full set of fields and replaces every column of an existing row rather than
     * merging with it.
     */
    public CompletableFuture<Void> savePlayerData(UUID uuid, String notifications, String watchlist, String preferences, double totalSales, double totalSpent, long lastSeen) {
        return CompletableFuture.runAsync(() -> {
            // Upsert equivalent
            String sql = "INSERT INTO oz_player_data (uuid, notifications, watchlist, preferences, total_sales, total_spent, last_seen) " +
                         "VALUES (?, ?, ?, ?, ?, ?, ?) " +
                         "ON CONFLICT(uuid) DO UPDATE SET " +
                         "notifications = ?, watchlist = ?, preferences = ?, total_sales = ?, total_spent = ?, last_seen = ?";
            
            // Try update first; insert if no row was updated.
            String updateSql = "UPDATE oz_player_data SET notifications = ?, watchlist = ?, preferences = ?, total_sales = ?, total_spent = ?, last_seen = ? WHERE uuid = ?";
            // Both statements share one connection, and the insert runs only after the update
            // reports how many rows matched.
            String insertSql = "INSERT INTO oz_player_data (uuid, notifications, watchlist, preferences, total_sales, total_spent, last_seen) VALUES (?, ?, ?, ?, ?, ?, ?)";

            try (Connection conn = pool.getConnection()) {
                try (PreparedStatement updateStmt = conn.prepareStatement(updateSql)) {
                    updateStmt.setString(1, notifications);
                    updateStmt.setString(2, watchlist);
                    updateStmt.setString(3, preferences);
                    updateStmt.setDouble(4, totalSales);
                    updateStmt.setDouble(5, totalSpent);
                    updateStmt.setLong(6, lastSeen);
                    updateStmt.setString(7, uuid.toString());
                    
                    // executeUpdate returns the count of rows whose uuid matched, and zero means
                    // this player has no row yet.
                    int updated = updateStmt.executeUpdate();
                    
                    // For example, the first save for a new UUID updates 0 rows and falls through
                    // to the insert, while a later save updates 1 row and skips the insert.
                    if (updated == 0) {
                        try (PreparedStatement insertStmt = conn.prepareStatement(insertSql)) {
                            insertStmt.setString(1, uuid.toString());
                            insertStmt.setString(2, notifications);
                            insertStmt.setString(3, watchlist);
                            insertStmt.setString(4, preferences);
                            insertStmt.setDouble(5, totalSales);
                            insertStmt.setDouble(6, totalSpent);
                            insertStmt.setLong(7, lastSeen);
                            insertStmt.executeUpdate();
                        }
                    }
                }
            } catch (SQLException e) {
                logger.log(Level.SEVERE, "Failed to save player data", e);
                // Rethrowing makes the future returned to the caller fail, after the error has
                // already been logged.
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Returns the row as a map keyed by column name. The Optional is empty both when no row
     * matches and when the query fails, so callers cannot tell these two cases apart.
     */
    public CompletableFuture<Optional<Map<String, Object>>> getPlayerData(UUID uuid) {
        return CompletableFuture.supplyAsync(() -> {
            String sql = "SELECT * FROM oz_player_data WHERE uuid = ?";
            try (Connection conn = pool.getConnection();
                 PreparedStatement stmt = conn.prepareStatement(sql)) {
                stmt.setString(1, uuid.toString());
                
                try (ResultSet rs = stmt.executeQuery()) {
                    if (rs.next()) {
                        Map<String, Object> map = new HashMap<>();
                        map.put("uuid", rs.getString("uuid"));
                        map.put("notifications", rs.getString("notifications"));
                        map.put("watchlist", rs.getString("watchlist"));
                        map.put("preferences", rs.getString("preferences"));
                        // getDouble and getLong return 0 for SQL NULL, so a row saved with a null
                        // last_seen reads back as 0L and not as null.
                        map.put("total_sales", rs.getDouble("total_sales"));
                        map.put("total_spent", rs.getDouble("total_spent"));
                        map.put("last_seen", rs.getLong("last_seen"));
                        return Optional.of(map);
                    }
                }
            } catch (SQLException e) {
                logger.log(Level.SEVERE, "Failed to get player data", e);
            }
            // Reached when no row matched, or after an SQLException was logged.
            return Optional.empty();
        });
    }

    public CompletableFuture<Void> updateTotalSales(UUID uuid, double amount) {
        return CompletableFuture.runAsync(() -> {
            // The addition happens in SQL instead of reading the value and writing it back. A
            // negative amount subtracts. If the UUID has no row, the update affects zero rows and
            // raises no error.
            String sql = "UPDATE oz_player_data SET total_sales = total_sales + ? WHERE uuid = ?";
            try (Connection conn = pool.getConnection();
                 PreparedStatement stmt = conn.prepareStatement(sql)) {
                stmt.setDouble(1, amount);
                stmt.setString(2, uuid.toString());
                stmt.executeUpdate();
            } catch (SQLException e) {
                logger.log(Level.SEVERE, "Failed to update total sales", e);
                throw new RuntimeException(e);
            }
        });
    }

    public CompletableFuture<Void> updateTotalSpent(UUID uuid, double amount) {
        return CompletableFuture.runAsync(() -> {
            // Works the same way as updateTotalSales, but on the spent column.
            String sql = "UPDATE oz_player_data SET total_spent = total_spent + ? WHERE uuid = ?";
            try (Connection conn = pool.getConnection();
                 PreparedStatement stmt = conn.prepareStatement(sql)) {
                stmt.setDouble(1, amount);
                stmt.setString(2, uuid.toString());
                stmt.executeUpdate();
            } catch (SQLException e) {
                logger.log(Level.SEVERE, "Failed to update total spent", e);
                throw new RuntimeException(e);
            }
        });
    }

    public CompletableFuture<Void> updateLastSeen(UUID uuid, long timestamp) {
        return CompletableFuture.runAsync(() -> {
            // Overwrites last_seen outright instead of adding to it. Like the counters, it changes
            // nothing for a UUID that has no row.
            String sql = "UPDATE oz_player_data SET last_seen = ? WHERE uuid = ?";
            try (Connection conn = pool.getConnection();
                 PreparedStatement stmt = conn.prepareStatement(sql)) {
                stmt.setLong(1, timestamp);
                stmt.setString(2, uuid.toString());
                stmt.executeUpdate();
            } catch (SQLException e) {
                logger.log(Level.SEVERE, "Failed to update last seen", e);
                throw new RuntimeException(e);
            }
        });
    }
}
