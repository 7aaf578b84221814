package oz.auctions.database.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

import oz.auctions.core.history.HistoryRecord;
import oz.auctions.database.ConnectionPool;

/**
 * Rows of oz_transactions, one pool connection per call. A player's history is every
 * transaction the player made plus every one on a listing the player sold, each with its
 * listing's seller, buyer and item.
 */
public class TransactionDao {

    private static final String HISTORY_FROM = " FROM oz_transactions t JOIN oz_listings l ON l.id = t.listing_id " +
                                               "WHERE t.player_uuid = ? OR l.seller_uuid = ?";

    private final ConnectionPool pool;
    private final Logger logger = Logger.getLogger("ozAuctions");

    public TransactionDao(ConnectionPool pool) {
        this.pool = pool;
    }

    /**
     * Completes exceptionally when the insert fails.
     */
    public CompletableFuture<Void> insertTransaction(UUID id, UUID listingId, String type, UUID playerUuid, String playerName,
            double amount, String currency, long timestamp, String details) {
        return CompletableFuture.runAsync(() -> {
            String sql = "INSERT INTO oz_transactions (id, listing_id, type, player_uuid, player_name, amount, currency, timestamp, details) " +
                         "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)";
            try (Connection conn = pool.getConnection();
                 PreparedStatement stmt = conn.prepareStatement(sql)) {
                stmt.setString(1, id.toString());
                stmt.setString(2, listingId.toString());
                stmt.setString(3, type);
                stmt.setString(4, playerUuid.toString());
                stmt.setString(5, playerName);
                stmt.setDouble(6, amount);
                stmt.setString(7, currency);
                stmt.setLong(8, timestamp);
                stmt.setString(9, details);
                stmt.executeUpdate();
            } catch (SQLException e) {
                logger.log(Level.SEVERE, "Failed to insert transaction", e);
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Newest first, skipping offset records and returning at most limit; empty on failure.
     */
    public CompletableFuture<List<HistoryRecord>> getPlayerHistory(UUID playerUuid, int limit, int offset) {
        return CompletableFuture.supplyAsync(() -> {
            List<HistoryRecord> records = new ArrayList<>();
            String sql = "SELECT t.id, t.listing_id, t.type, t.amount, t.currency, t.timestamp, " +
                         "l.seller_uuid, l.seller_name, l.buyer_uuid, l.buyer_name, l.item_data" + HISTORY_FROM +
                         " ORDER BY t.timestamp DESC, t.id LIMIT ? OFFSET ?";
            try (Connection conn = pool.getConnection();
                 PreparedStatement stmt = conn.prepareStatement(sql)) {
                stmt.setString(1, playerUuid.toString());
                stmt.setString(2, playerUuid.toString());
                stmt.setInt(3, limit);
                stmt.setInt(4, offset);
                try (ResultSet rs = stmt.executeQuery()) {
                    while (rs.next()) {
                        String buyerUuid = rs.getString("buyer_uuid");
                        records.add(new HistoryRecord(
                                UUID.fromString(rs.getString("id")),
                                UUID.fromString(rs.getString("listing_id")),
                                rs.getString("type"),
                                UUID.fromString(rs.getString("seller_uuid")),
                                rs.getString("seller_name"),
                                buyerUuid != null ? UUID.fromString(buyerUuid) : null,
                                rs.getString("buyer_name"),
                                rs.getDouble("amount"),
                                rs.getString("currency"),
                                rs.getLong("timestamp"),
                                rs.getString("item_data")));
                    }
                }
            } catch (SQLException e) {
                logger.log(Level.SEVERE, "Failed to get player history", e);
            }
            return records;
        });
    }

    /**
     * Counts the same records getPlayerHistory pages through; 0 on failure.
     */
    public CompletableFuture<Integer> getPlayerHistoryCount(UUID playerUuid) {
        return CompletableFuture.supplyAsync(() -> {
            try (Connection conn = pool.getConnection();
                 PreparedStatement stmt = conn.prepareStatement("SELECT COUNT(*)" + HISTORY_FROM)) {
                stmt.setString(1, playerUuid.toString());
                stmt.setString(2, playerUuid.toString());
                try (ResultSet rs = stmt.executeQuery()) {
                    if (rs.next()) return rs.getInt(1);
                }
            } catch (SQLException e) {
                logger.log(Level.SEVERE, "Failed to count player history", e);
            }
            return 0;
        });
    }
}
