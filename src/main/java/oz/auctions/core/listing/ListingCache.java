/*
 * Keeps listings in memory in a concurrent map keyed by listing id, for quick lookups and
 * per-seller queries. loadAll replaces the whole contents, while add and update both overwrite any
 * entry with the same id. Query methods scan every cached value and return fresh lists, so callers
 * may modify those lists freely.
 */
package oz.auctions.core.listing;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ListingCache {

    private final ConcurrentHashMap<UUID, Listing> cache = new ConcurrentHashMap<>();

    public void addListing(final Listing listing) {
        // Null listings and null ids are skipped silently, since ConcurrentHashMap rejects null
        // keys.
        if (listing != null && listing.getId() != null) {
            this.cache.put(listing.getId(), listing);
        }
    }

    public void removeListing(final UUID id) {
        if (id != null) {
            this.cache.remove(id);
        }
    }

    /**
     * Behaves exactly like addListing, so a listing that is not yet cached is simply inserted.
     */
    public void updateListing(final Listing listing) {
        if (listing != null && listing.getId() != null) {
            this.cache.put(listing.getId(), listing);
        }
    }

    public Optional<Listing> getListing(final UUID id) {
        return id != null ? Optional.ofNullable(this.cache.get(id)) : Optional.empty();
    }

    public List<Listing> getActiveListings() {
        final List<Listing> active = new ArrayList<>();
        for (final Listing listing : this.cache.values()) {
            // Filters on status alone, so a listing past its expiresAt but still marked ACTIVE is
            // included.
            if (listing.getStatus() == ListingStatus.ACTIVE) {
                active.add(listing);
            }
        }
        return active;
    }

    public List<Listing> getListingsBySeller(final UUID sellerUuid) {
        final List<Listing> result = new ArrayList<>();
        if (sellerUuid != null) {
            for (final Listing listing : this.cache.values()) {
                if (listing.getStatus() == ListingStatus.ACTIVE && sellerUuid.equals(listing.getSellerUuid())) {
                    result.add(listing);
                }
            }
        }
        return result;
    }

    public int countActiveBySeller(final UUID sellerUuid) {
        int count = 0;
        if (sellerUuid != null) {
            for (final Listing listing : this.cache.values()) {
                if (listing.getStatus() == ListingStatus.ACTIVE && sellerUuid.equals(listing.getSellerUuid())) {
                    count++;
                }
            }
        }
        return count;
    }

    public void clear() {
        this.cache.clear();
    }

    public void loadAll(final List<Listing> listings) {
        // Clearing first drops anything not in the new list, and concurrent readers may briefly
        // see an empty or partial cache. A null list leaves the cache empty.
        this.cache.clear();
        if (listings != null) {
            for (final Listing listing : listings) {
                addListing(listing);
            }
        }
    }

    public int size() {
        return this.cache.size();
    }
}
