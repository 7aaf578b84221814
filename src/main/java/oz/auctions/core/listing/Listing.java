/*
 * Represents one auction listing as an immutable snapshot built through the nested Builder, which
 * supplies defaults for currency, category, creation time, status and the claimed flag. The item
 * is held as a serialized string and decoded lazily into an ItemStack on first access, unless the
 * builder already supplied one. Time checks compare expiresAt against the current wall clock in
 * milliseconds. Changing the status means building a new Listing, because this one cannot be
 * mutated.
 */
package oz.auctions.core.listing;

import java.util.UUID;

import org.bukkit.inventory.ItemStack;

import oz.auctions.database.serialization.ItemSerializer;

public class Listing {

    private final UUID id;
    private final UUID sellerUuid;
    private final String sellerName;
    /**
     * Not final, so getItem can fill it in later. Being transient keeps it out of default
     * serialization, while itemData carries the item instead.
     */
    private transient ItemStack item;
    private final String itemData;
    private final double price;
    private final String currency;
    private final String category;
    private final String itemName;
    private final String searchableText;
    private final long createdAt;
    private final long expiresAt;
    private final ListingStatus status;
    private final UUID buyerUuid;
    private final String buyerName;
    /**
     * Boxed, so an unsold listing can hold null rather than a sentinel time.
     */
    private final Long soldAt;
    private final boolean claimed;
    private final String serverId;

    /**
     * Copies every builder field, so changing the builder after build does not alter this listing.
     * The ItemStack reference itself is still shared.
     */
    private Listing(final Builder builder) {
        this.id = builder.id;
        this.sellerUuid = builder.sellerUuid;
        this.sellerName = builder.sellerName;
        this.item = builder.item;
        this.itemData = builder.itemData;
        this.price = builder.price;
        this.currency = builder.currency;
        this.category = builder.category;
        this.itemName = builder.itemName;
        this.searchableText = builder.searchableText;
        this.createdAt = builder.createdAt;
        this.expiresAt = builder.expiresAt;
        this.status = builder.status;
        this.buyerUuid = builder.buyerUuid;
        this.buyerName = builder.buyerName;
        this.soldAt = builder.soldAt;
        this.claimed = builder.claimed;
        this.serverId = builder.serverId;
    }

    public UUID getId() {
        return id;
    }

    public UUID getSellerUuid() {
        return sellerUuid;
    }

    public String getSellerName() {
        return sellerName;
    }

    public ItemStack getItem() {
        // A supplied item takes precedence over itemData, and the two are never checked against
        // each other. If deserialization returns null, the next call tries again.
        if (this.item == null && this.itemData != null) {
            this.item = ItemSerializer.deserialize(this.itemData);
        }
        return this.item;
    }

    public String getItemData() {
        return itemData;
    }

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public String getCategory() {
        return category;
    }

    public String getItemName() {
        return itemName;
    }

    public String getSearchableText() {
        return searchableText;
    }

    public long getCreatedAt() {
        return createdAt;
    }

    public long getExpiresAt() {
        return expiresAt;
    }

    public ListingStatus getStatus() {
        return status;
    }

    public UUID getBuyerUuid() {
        return buyerUuid;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public Long getSoldAt() {
        return soldAt;
    }

    public boolean isClaimed() {
        return claimed;
    }

    public String getServerId() {
        return serverId;
    }

    public boolean isExpired() {
        // The comparison is strictly greater, so at the exact expiry millisecond the listing is
        // not yet expired, while getTimeRemaining already reports 0.
        return System.currentTimeMillis() > expiresAt;
    }

    public long getTimeRemaining() {
        // Clamped at zero. With expiresAt 10000 and the clock at 4000 this gives 6000; with the
        // clock at 12000 it gives 0, not -2000.
        return Math.max(0, expiresAt - System.currentTimeMillis());
    }

    /**
     * Each fluent setter returns this, so calls can be chained. build may be called repeatedly,
     * and each call produces a new Listing from the current values.
     */
    public static class Builder {
        private UUID id;
        private UUID sellerUuid;
        private String sellerName;
        private ItemStack item;
        private String itemData;
        private double price;
        /**
         * Defaults apply when a setter is skipped: currency "vault", category "Misc", status
         * ACTIVE and claimed false.
         */
        private String currency = "vault";
        private String category = "Misc";
        private String itemName;
        private String searchableText;
        /**
         * Captured when the Builder is created, not when build runs, unless createdAt is set
         * explicitly.
         */
        private long createdAt = System.currentTimeMillis();
        /**
         * Defaults to 0 when unset, which makes isExpired true and getTimeRemaining 0 for any
         * current clock.
         */
        private long expiresAt;
        private ListingStatus status = ListingStatus.ACTIVE;
        private UUID buyerUuid;
        private String buyerName;
        private Long soldAt;
        private boolean claimed = false;
        private String serverId;

        public Builder id(final UUID id) {
            this.id = id;
            return this;
        }

        public Builder sellerUuid(final UUID sellerUuid) {
            this.sellerUuid = sellerUuid;
            return this;
        }

        public Builder sellerName(final String sellerName) {
            this.sellerName = sellerName;
            return this;
        }

        public Builder item(final ItemStack item) {
            this.item = item;
            return this;
        }

        public Builder itemData(final String itemData) {
            this.itemData = itemData;
            return this;
        }

        public Builder price(final double price) {
            this.price = price;
            return this;
        }

        public Builder currency(final String currency) {
            this.currency = currency;
            return this;
        }

        public Builder category(final String category) {
            this.category = category;
            return this;
        }

        public Builder itemName(final String itemName) {
            this.itemName = itemName;
            return this;
        }

        public Builder searchableText(final String searchableText) {
            this.searchableText = searchableText;
            return this;
        }

        public Builder createdAt(final long createdAt) {
            this.createdAt = createdAt;
            return this;
        }

        public Builder expiresAt(final long expiresAt) {
            this.expiresAt = expiresAt;
            return this;
        }

        public Builder status(final ListingStatus status) {
            this.status = status;
            return this;
        }

        public Builder buyerUuid(final UUID buyerUuid) {
            this.buyerUuid = buyerUuid;
            return this;
        }

        public Builder buyerName(final String buyerName) {
            this.buyerName = buyerName;
            return this;
        }

        public Builder soldAt(final Long soldAt) {
            this.soldAt = soldAt;
            return this;
        }

        public Builder claimed(final boolean claimed) {
            this.claimed = claimed;
            return this;
        }

        public Builder serverId(final String serverId) {
            this.serverId = serverId;
            return this;
        }

        public Listing build() {
            return new Listing(this);
        }
    }
}
