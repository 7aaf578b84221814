package oz.auctions.database.dao;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.logging.Level;
import java.util.logging.Logger;

import oz.auctions.core.listing.Listing;
import oz.auctions.core.listing.ListingStatus;
import oz.auctions.database.ConnectionPool;

/**
 * Rows of oz_listings, one pool connection per call on the common fork-join pool. Plain writes
 * complete exceptionally on failure; reads log and yield empty; the status changes guarded by
 * ACTIVE answer whether they changed the row (false on failure too).
 */
public class ListingDao {

    private final ConnectionPool pool;
    private final Logger logger = Logger.getLogger("ozAuctions");

    public ListingDao(ConnectionPool pool) {
        this.pool = pool;
    }

    /**
     * Stores the item as its serialized itemData; quantity keeps the column default.
     */
    public CompletableFuture<Void> insertListing(Listing listing) {
        return CompletableFuture.runAsync(() -> {
            String sql = "INSERT INTO oz_listings (id, seller_uuid, seller_name, item_data, price, currency, status, " +
                         "buyer_uuid, buyer_name, category, item_name, searchable_text, created_at, expires_at, sold_at, claimed, server_id) " +
                         "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
            try (Connection conn = pool.getConnection();
                 PreparedStatement stmt = conn.prepareStatement(sql)) {
                stmt.setString(1, listing.getId().toString());
                stmt.setString(2, listing.getSellerUuid().toString());
                stmt.setString(3, listing.getSellerName());
                stmt.setString(4, listing.getItemData());
                stmt.setDouble(5, listing.getPrice());
                stmt.setString(6, listing.getCurrency());
                stmt.setString(7, listing.getStatus().name());
                stmt.setString(8, listing.getBuyerUuid() != null ? listing.getBuyerUuid().toString() : null);
                stmt.setString(9, listing.getBuyerName());
                stmt.setString(10, listing.getCategory());
                stmt.setString(11, listing.getItemName());
                stmt.setString(12, listing.getSearchableText());
                stmt.setLong(13, listing.getCreatedAt());
                stmt.setLong(14, listing.getExpiresAt());
                if (listing.getSoldAt() != null) stmt.setLong(15, listing.getSoldAt());
                else stmt.setNull(15, Types.BIGINT);
                stmt.setBoolean(16, listing.isClaimed());
                stmt.setString(17, listing.getServerId());
                stmt.executeUpdate();
            } catch (SQLException e) {
                logger.log(Level.SEVERE, "Failed to insert listing", e);
                throw new RuntimeException(e);
            }
        });
    }

    public CompletableFuture<List<Listing>> getActiveListings() {
        return CompletableFuture.supplyAsync(() -> {
            List<Listing> listings = new ArrayList<>();
            try (Connection conn = pool.getConnection();
                 PreparedStatement stmt = conn.prepareStatement("SELECT * FROM oz_listings WHERE status = ?")) {
                stmt.setString(1, ListingStatus.ACTIVE.name());
                try (ResultSet rs = stmt.executeQuery()) {
                    while (rs.next()) listings.add(map(rs));
                }
            } catch (SQLException e) {
                logger.log(Level.SEVERE, "Failed to load active listings", e);
            }
            return listings;
        });
    }

    /**
     * ACTIVE listings whose expires_at lies before now, matching Listing.isExpired().
     */
    public CompletableFuture<List<Listing>> getExpiredActiveListings() {
        return CompletableFuture.supplyAsync(() -> {
            List<Listing> listings = new ArrayList<>();
            try (Connection conn = pool.getConnection();
                 PreparedStatement stmt = conn.prepareStatement("SELECT * FROM oz_listings WHERE status = ? AND expires_at < ?")) {
                stmt.setString(1, ListingStatus.ACTIVE.name());
                stmt.setLong(2, System.currentTimeMillis());
                try (ResultSet rs = stmt.executeQuery()) {
                    while (rs.next()) listings.add(map(rs));
                }
            } catch (SQLException e) {
                logger.log(Level.SEVERE, "Failed to load expired listings", e);
            }
            return listings;
        });
    }

    /**
     * Empty both when no row exists and when the query fails.
     */
    public CompletableFuture<Optional<Listing>> getListingById(UUID id) {
        return CompletableFuture.supplyAsync(() -> {
            try (Connection conn = pool.getConnection();
                 PreparedStatement stmt = conn.prepareStatement("SELECT * FROM oz_listings WHERE id = ?")) {
                stmt.setString(1, id.toString());
                try (ResultSet rs = stmt.executeQuery()) {
                    if (rs.next()) return Optional.of(map(rs));
                }
            } catch (SQLException e) {
                logger.log(Level.SEVERE, "Failed to get listing", e);
            }
            return Optional.empty();
        });
    }

    /**
     * Changes the status only while the listing is ACTIVE, so of two racing changes (cancel,
     * expiry, admin removal, purchase) exactly one answers true.
     */
    public CompletableFuture<Boolean> updateListingStatus(UUID id, ListingStatus status) {
        return CompletableFuture.supplyAsync(() -> {
            try (Connection conn = pool.getConnection();
                 PreparedStatement stmt = conn.prepareStatement("UPDATE oz_listings SET status = ? WHERE id = ? AND status = ?")) {
                stmt.setString(1, status.name());
                stmt.setString(2, id.toString());
                stmt.setString(3, ListingStatus.ACTIVE.name());
                return stmt.executeUpdate() > 0;
            } catch (SQLException e) {
                logger.log(Level.SEVERE, "Failed to update listing status", e);
                return false;
            }
        });
    }

    /**
     * Sets the status whatever it is now; the purchase uses it to roll a failed sale back.
     */
    public CompletableFuture<Void> forceUpdateListingStatus(UUID id, ListingStatus status) {
        return CompletableFuture.runAsync(() -> {
            try (Connection conn = pool.getConnection();
                 PreparedStatement stmt = conn.prepareStatement("UPDATE oz_listings SET status = ? WHERE id = ?")) {
                stmt.setString(1, status.name());
                stmt.setString(2, id.toString());
                stmt.executeUpdate();
            } catch (SQLException e) {
                logger.log(Level.SEVERE, "Failed to force listing status", e);
                throw new RuntimeException(e);
            }
        });
    }

    /**
     * Claims an ACTIVE listing for the buyer (status SOLD, buyer, sold_at now); false when it was
     * no longer ACTIVE, so only one buyer can win.
     */
    public CompletableFuture<Boolean> markAsSold(UUID id, UUID buyerUuid, String buyerName) {
        return CompletableFuture.supplyAsync(() -> {
            String sql = "UPDATE oz_listings SET status = ?, buyer_uuid = ?, buyer_name = ?, sold_at = ? WHERE id = ? AND status = ?";
            try (Connection conn = pool.getConnection();
                 PreparedStatement stmt = conn.prepareStatement(sql)) {
                stmt.setString(1, ListingStatus.SOLD.name());
                stmt.setString(2, buyerUuid.toString());
                stmt.setString(3, buyerName);
                stmt.setLong(4, System.currentTimeMillis());
                stmt.setString(5, id.toString());
                stmt.setString(6, ListingStatus.ACTIVE.name());
                return stmt.executeUpdate() > 0;
            } catch (SQLException e) {
                logger.log(Level.SEVERE, "Failed to mark listing as sold", e);
                return false;
            }
        });
    }

    /**
     * Builds a listing from the current row; the item stays as itemData until first requested.
     */
    private Listing map(ResultSet rs) throws SQLException {
        String buyerUuid = rs.getString("buyer_uuid");
        long soldAt = rs.getLong("sold_at");
        Long soldAtOrNull = rs.wasNull() ? null : soldAt;
        return new Listing.Builder()
                .id(UUID.fromString(rs.getString("id")))
                .sellerUuid(UUID.fromString(rs.getString("seller_uuid")))
                .sellerName(rs.getString("seller_name"))
                .itemData(rs.getString("item_data"))
                .price(rs.getDouble("price"))
                .currency(rs.getString("currency"))
                .status(ListingStatus.valueOf(rs.getString("status")))
                .buyerUuid(buyerUuid != null ? UUID.fromString(buyerUuid) : null)
                .buyerName(rs.getString("buyer_name"))
                .category(rs.getString("category"))
                .itemName(rs.getString("item_name"))
                .searchableText(rs.getString("searchable_text"))
                .createdAt(rs.getLong("created_at"))
                .expiresAt(rs.getLong("expires_at"))
                .soldAt(soldAtOrNull)
                .claimed(rs.getBoolean("claimed"))
                .serverId(rs.getString("server_id"))
                .build();
    }
}
