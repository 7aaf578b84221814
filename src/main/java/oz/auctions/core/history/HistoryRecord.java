/*
 * Immutable record of one completed auction transaction, holding both parties, the price, the
 * currency and the time, plus the item as a serialized string. The ItemStack is rebuilt from that
 * string only when it is first requested, and is then kept for later calls.
 */
package oz.auctions.core.history;

import java.util.UUID;

import org.bukkit.inventory.ItemStack;

import oz.auctions.database.serialization.ItemSerializer;

public class HistoryRecord {

    private final UUID transactionId;
    private final UUID listingId;
    private final String type;
    private final UUID sellerUuid;
    private final String sellerName;
    private final UUID buyerUuid;
    private final String buyerName;
    private final double price;
    private final String currency;
    private final long timestamp;
    private final String itemData;
    /**
     * Transient cache for the decoded item. It is left out of default serialization because
     * itemData already carries the item.
     */
    private transient ItemStack item;

    public HistoryRecord(final UUID transactionId, final UUID listingId, final String type, final UUID sellerUuid,
            final String sellerName, final UUID buyerUuid, final String buyerName, final double price,
            final String currency, final long timestamp, final String itemData) {
        this.transactionId = transactionId;
        this.listingId = listingId;
        this.type = type;
        this.sellerUuid = sellerUuid;
        this.sellerName = sellerName;
        this.buyerUuid = buyerUuid;
        this.buyerName = buyerName;
        this.price = price;
        this.currency = currency;
        this.timestamp = timestamp;
        this.itemData = itemData;
    }

    public UUID getTransactionId() {
        return transactionId;
    }

    public UUID getListingId() {
        return listingId;
    }

    public String getType() {
        return type;
    }

    public UUID getSellerUuid() {
        return sellerUuid;
    }

    public String getSellerName() {
        return sellerName;
    }

    public UUID getBuyerUuid() {
        return buyerUuid;
    }

    public String getBuyerName() {
        return buyerName;
    }

    public double getPrice() {
        return price;
    }

    public String getCurrency() {
        return currency;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getItemData() {
        return itemData;
    }

    public ItemStack getItem() {
        // Deserializes only when nothing is cached and data exists. A null itemData yields null.
        // If the serializer returns null, the cache stays empty and the next call tries again.
        if (this.item == null && this.itemData != null) {
            this.item = ItemSerializer.deserialize(this.itemData);
        }
        return this.item;
    }
}
