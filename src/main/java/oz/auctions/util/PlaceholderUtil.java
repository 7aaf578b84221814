/*
 * Builds token-to-value maps for substitution into text, one map per context: the viewing player,
 * a live listing, or a history record. Each method returns a fresh HashMap, left empty when its
 * required input or the plugin instance is null, so callers can apply the result without null
 * checks.
 */
package oz.auctions.util;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.entity.Player;

import oz.auctions.OzAuctions;
import oz.auctions.OzAuctionsPlugin;
import oz.auctions.core.history.HistoryRecord;
import oz.auctions.core.listing.Listing;

public class PlaceholderUtil {
    
    public static Map<String, String> getGlobalPlaceholders(Player player) {
        Map<String, String> map = new HashMap<>();
        OzAuctionsPlugin plugin = OzAuctions.getPlugin();
        if (plugin == null || player == null) return map;

        map.put("%player%", player.getName());
        map.put("%auction_selling_items_amount%", String.valueOf(plugin.getListingManager().getListingCount(player.getUniqueId())));
        map.put("%auction_player_max_auction_slot%", String.valueOf(plugin.getConfigManager().getSettings().getListingLimit(player)));

        return map;
    }

    public static Map<String, String> getListingPlaceholders(Listing listing) {
        Map<String, String> map = new HashMap<>();
        if (listing == null) return map;

        map.put("%item_name%", listing.getItemName());
        map.put("%price%", NumberUtil.formatPrice(listing.getPrice()));
        map.put("%seller%", listing.getSellerName());
        map.put("%expire_time%", TimeUtil.formatTimeRemaining(listing.getExpiresAt()));
        map.put("%listing_id%", listing.getId().toString());
        
        // %item% and %expires% repeat %item_name% and %expire_time% under shorter names, so either
        // token form gives the same text.
        map.put("%item%", listing.getItemName());
        map.put("%expires%", TimeUtil.formatTimeRemaining(listing.getExpiresAt()));

        return map;
    }

    public static Map<String, String> getHistoryPlaceholders(HistoryRecord record, String formattedStatus) {
        Map<String, String> map = new HashMap<>();
        if (record == null) return map;

        map.put("%price%", NumberUtil.formatPrice(record.getPrice()));
        map.put("%seller%", record.getSellerName() != null ? record.getSellerName() : "Unknown");
        map.put("%buyer%", record.getBuyerName() != null ? record.getBuyerName() : "N/A");
        map.put("%status%", formattedStatus);
        // getListingId() must be non-null, since toString() is called on it without a check.
        map.put("%listing_id%", record.getListingId().toString());
        map.put("%date%", TimeUtil.formatDate(record.getTimestamp()));
        // Here %expire_time% is the record's timestamp formatted as a date, not a remaining time
        // as in getListingPlaceholders.
        map.put("%expire_time%", TimeUtil.formatDate(record.getTimestamp()));

        return map;
    }
}
