/*
 * States a listing moves through: live, bought, timed out or removed, or withdrawn by its seller.
 */
package oz.auctions.core.listing;

public enum ListingStatus {
    ACTIVE,
    SOLD,
    EXPIRED,
    CANCELLED
}
