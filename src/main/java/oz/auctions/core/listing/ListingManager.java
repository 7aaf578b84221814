/*
 * Runs the auction house's listing lifecycle: it checks and creates listings, sells them, lets
 * sellers cancel them, lets admins remove them, and expires them on a timer. State changes go
 * through the listing DAO first, and only after the DAO reports success does the in-memory
 * ListingCache change and a transaction record get written, so the cache tracks the database's
 * active set. Browsing, per-seller lists and limit counts read from the cache, which loadCache
 * fills at startup, while history queries go straight to the transaction DAO. Items handed to
 * players from inside DAO callbacks are posted through scheduler.runSync.
 */
package oz.auctions.core.listing;

import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Logger;

import org.bukkit.OfflinePlayer;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import oz.auctions.OzAuctionsPlugin;
import oz.auctions.config.Settings;
import oz.auctions.core.economy.EconomyManager;
import oz.auctions.core.economy.EconomyProvider;
import oz.auctions.core.history.HistoryRecord;
import oz.auctions.database.DatabaseManager;
import oz.auctions.database.serialization.ItemSerializer;
import oz.auctions.scheduler.SchedulerAdapter;
import oz.auctions.util.ColorUtil;
import oz.auctions.util.ItemUtil;
import oz.auctions.util.PlaceholderUtil;

public class ListingManager {

    private final OzAuctionsPlugin plugin;
    private final DatabaseManager dbManager;
    private final EconomyManager economyManager;
    private final ListingCache cache;
    private final SchedulerAdapter scheduler;
    private final Settings settings;

    /**
     * Outcomes of createListing; every value except SUCCESS and ERROR is returned before the item
     * leaves the player's hand.
     */
    public enum ListingResult {
        SUCCESS,
        NO_ITEM,
        BLACKLISTED,
        MAX_LISTINGS,
        MIN_PRICE,
        MAX_PRICE,
        COOLDOWN,
        NO_PERMISSION,
        ERROR
    }

    /**
     * Outcomes of purchaseListing; ALREADY_SOLD is returned when the database refuses to mark the
     * listing sold, which separates a losing buyer from the winning one.
     */
    public enum PurchaseResult {
        SUCCESS,
        NOT_FOUND,
        ALREADY_SOLD,
        INSUFFICIENT_FUNDS,
        OWN_LISTING,
        INVENTORY_FULL,
        ERROR
    }

    /**
     * Orders offered by getActiveListings: by creation time or by price, each in both directions.
     */
    public enum SortOrder {
        NEWEST_FIRST,
        OLDEST_FIRST,
        CHEAPEST_FIRST,
        PRICIEST_FIRST
    }

    /**
     * Epoch milliseconds of each seller's last accepted listing, kept only in memory, so cooldowns
     * reset when the plugin restarts; a concurrent map because callers may run on different
     * threads.
     */
    private final Map<UUID, Long> lastListingTime = new ConcurrentHashMap<>();
    private final Logger logger = Logger.getLogger("ozAuctions");

    public ListingManager(OzAuctionsPlugin plugin, DatabaseManager dbManager, EconomyManager economyManager,
            ListingCache cache, SchedulerAdapter scheduler, Settings settings) {
        this.plugin = plugin;
        this.dbManager = dbManager;
        this.economyManager = economyManager;
        this.cache = cache;
        this.scheduler = scheduler;
        this.settings = settings;
    }

    /**
     * Fills the cache asynchronously; until the future completes, browsing and limit checks see
     * whatever the cache held before.
     */
    public void loadCache() {
        dbManager.getListingDao().getActiveListings().thenAccept(listings -> {
            cache.loadAll(listings);
            logger.info("Loaded " + listings.size() + " active listings into cache.");
        });
    }

    public void startExpirationTask() {
        // The setting is read as seconds and scaled by 20 server ticks per second, so 60 gives a
        // 1200-tick period, used as both the initial delay and the repeat interval.
        long intervalTicks = settings.getExpireCheckInterval() * 20L;
        scheduler.runTimerAsync(() -> {
            // Each expired listing is updated on its own; only when its update reports success is
            // it dropped from the cache and logged, so a listing whose update fails stays cached
            // and unrecorded.
            dbManager.getListingDao().getExpiredActiveListings().thenAccept(expired -> {
                for (Listing listing : expired) {
                    dbManager.getListingDao()
                            .updateListingStatus(listing.getId(), ListingStatus.EXPIRED)
                            .thenAccept(success -> {
                                if (success) {
                                    cache.removeListing(listing.getId());
                                    dbManager.getTransactionDao().insertTransaction(
                                            UUID.randomUUID(), listing.getId(), "EXPIRED",
                                            listing.getSellerUuid(), listing.getSellerName(),
                                            listing.getPrice(), listing.getCurrency(),
                                            System.currentTimeMillis(), "Expired");
                                }
                            });
                }
            });
        }, intervalTicks, intervalTicks);
    }

    /**
     * Runs cheap checks first (empty hand, permission, price bounds, cooldown, listing limit,
     * blacklist) and returns a completed future for the first one that fails, so the item is taken
     * from the player only once all of them pass. With a minimum of 10, a price of 5 returns
     * MIN_PRICE and leaves the item in hand.
     */
    public CompletableFuture<ListingResult> createListing(Player seller, ItemStack item, double price) {
        if (ItemUtil.isNullOrAir(item)) {
            return CompletableFuture.completedFuture(ListingResult.NO_ITEM);
        }
        if (!seller.hasPermission("ozauctions.sell")) {
            return CompletableFuture.completedFuture(ListingResult.NO_PERMISSION);
        }
        if (price < settings.getMinPrice()) {
            return CompletableFuture.completedFuture(ListingResult.MIN_PRICE);
        }
        if (price > settings.getMaxPrice()) {
            return CompletableFuture.completedFuture(ListingResult.MAX_PRICE);
        }

        UUID uuid = seller.getUniqueId();
        long now = System.currentTimeMillis();

        // Holders of ozauctions.bypass.cooldown skip this check, and a seller with no recorded
        // time passes. With a 30000 ms cooldown, listing again 10000 ms after the last accepted
        // listing returns COOLDOWN.
        if (!seller.hasPermission("ozauctions.bypass.cooldown")) {
            Long last = lastListingTime.get(uuid);
            if (last != null && (now - last) < settings.getListingCooldown()) {
                return CompletableFuture.completedFuture(ListingResult.COOLDOWN);
            }
        }

        // The count comes from cached listings, and the limit is looked up per player: a seller
        // with a limit of 5 and 5 live listings gets MAX_LISTINGS.
        int activeCount = cache.countActiveBySeller(uuid);
        if (activeCount >= settings.getListingLimit(seller)) {
            return CompletableFuture.completedFuture(ListingResult.MAX_LISTINGS);
        }

        String matName = item.getType().name();
        // Matched against the material's enum name, such as DIAMOND_SWORD, so configured entries
        // must use that exact form.
        if (settings.getBlacklistedMaterials().contains(matName)) {
            return CompletableFuture.completedFuture(ListingResult.BLACKLISTED);
        }

        double sellerTax = 0.0;
        if (!seller.hasPermission("ozauctions.bypass.tax") && settings.getSellerTax() > 0) {
            sellerTax = price * settings.getSellerTax();
        }

        // The clone is what gets sold, and setting the held stack's amount to 0 removes the item
        // from the player; from here on, each failure path hands itemToSell back.
        ItemStack itemToSell = item.clone();
        item.setAmount(0);

        // A null result means the item could not be serialized; the clone is returned directly
        // because this part still runs on the caller's thread.
        String itemData = ItemSerializer.serialize(itemToSell);
        if (itemData == null) {
            seller.getInventory().addItem(itemToSell);
            return CompletableFuture.completedFuture(ListingResult.ERROR);
        }

        // Expiry is the creation time plus the default duration in milliseconds, and the currency
        // is the configured default economy.
        Listing listing = new Listing.Builder()
                .id(UUID.randomUUID())
                .sellerUuid(uuid)
                .sellerName(seller.getName())
                .item(itemToSell)
                .itemData(itemData)
                .price(price)
                .currency(settings.getDefaultEconomy())
                .itemName(ItemUtil.getItemName(itemToSell))
                .searchableText(computeSearchableText(itemToSell, seller.getName(), plugin))
                .createdAt(now)
                .expiresAt(now + settings.getDefaultListingDuration())
                .status(ListingStatus.ACTIVE)
                .serverId(plugin.getServer().getName())
                .build();

        // The cooldown starts as soon as the listing is built, before the insert result is known,
        // so a failed insert still counts toward it.
        lastListingTime.put(uuid, now);

        // The listing joins the cache only if the insert completes without an exception. On
        // failure the item goes back through runSync, because this callback runs on whichever
        // thread completes the insert future.
        return dbManager.getListingDao().insertListing(listing).handle((v, ex) -> {
            if (ex != null) {
                scheduler.runSync(() -> seller.getInventory().addItem(itemToSell));
                return ListingResult.ERROR;
            }
            cache.addListing(listing);
            return ListingResult.SUCCESS;
        });
    }

    /**
     * Checks the buyer locally first (own listing, a free slot, an economy provider, enough money
     * for the price plus buyer tax), then calls markAsSold. Only a caller whose markAsSold reports
     * success goes on to pay and receive the item.
     */
    public CompletableFuture<PurchaseResult> purchaseListing(Player buyer, Listing listing) {
        if (listing.getSellerUuid().equals(buyer.getUniqueId())) {
            return CompletableFuture.completedFuture(PurchaseResult.OWN_LISTING);
        }
        if (buyer.getInventory().firstEmpty() == -1) {
            return CompletableFuture.completedFuture(PurchaseResult.INVENTORY_FULL);
        }

        EconomyProvider economy = economyManager.getProvider();
        if (economy == null) {
            return CompletableFuture.completedFuture(PurchaseResult.ERROR);
        }

        // Buyer tax is added on top of the price: a price of 100 at a rate of 0.05 makes totalCost
        // 105, while holders of the bypass permission pay 100.
        double buyerTax = 0.0;
        if (!buyer.hasPermission("ozauctions.bypass.tax") && settings.getBuyerTax() > 0) {
            buyerTax = listing.getPrice() * settings.getBuyerTax();
        }

        double totalCost = listing.getPrice() + buyerTax;
        // This balance check runs before the sale is marked; the withdraw result is checked again
        // after marking.
        if (!economy.has(buyer, totalCost)) {
            return CompletableFuture.completedFuture(PurchaseResult.INSUFFICIENT_FUNDS);
        }

        return dbManager.getListingDao().markAsSold(listing.getId(), buyer.getUniqueId(), buyer.getName()).thenCompose(success -> {
            if (!success) {
                return CompletableFuture.completedFuture(PurchaseResult.ALREADY_SOLD);
            }

            // If the money cannot be taken after the listing is marked sold, the status is forced
            // back to ACTIVE so the listing can be bought again.
            if (!economy.withdraw(buyer, totalCost)) {
                dbManager.getListingDao().forceUpdateListingStatus(listing.getId(), ListingStatus.ACTIVE);
                plugin.getLogger().severe("Economy withdraw failed for " + buyer.getName() + " after marking listing " + listing.getId() + " as sold! Rolled back successfully.");
                return CompletableFuture.completedFuture(PurchaseResult.ERROR);
            }

            // The item is handed over on the main thread via runSync, and the rest of this
            // callback continues without waiting for it.
            scheduler.runSync(() -> buyer.getInventory().addItem(listing.getItem()));

            OfflinePlayer seller = plugin.getServer().getOfflinePlayer(listing.getSellerUuid());
            // The seller tax is taken from the payout: a price of 100 with a rate of 0.1 deposits
            // 90 to the seller. A seller online with ozauctions.bypass.tax keeps the whole price; an
            // offline seller's permissions cannot be read, so the tax is taken.
            Player onlineSeller = seller.getPlayer();
            double sellerTax = settings.getSellerTax() > 0
                    && (onlineSeller == null || !onlineSeller.hasPermission("ozauctions.bypass.tax"))
                    ? listing.getPrice() * settings.getSellerTax() : 0.0;
            economy.deposit(seller, listing.getPrice() - sellerTax);

            // An online seller is told at once; otherwise the same placeholders plus the buyer's
            // name are queued under a separate message key in the offline message cache, which
            // replays them later.
            if (onlineSeller != null && onlineSeller.isOnline()) {
                Map<String, String> ph = PlaceholderUtil.getListingPlaceholders(listing);
                ph.put("%buyer%", buyer.getName());
                plugin.getConfigManager().getMessageConfig().sendMessage(onlineSeller, "notification.item-sold", ph);
            } else {
                Map<String, String> ph = PlaceholderUtil.getListingPlaceholders(listing);
                ph.put("%buyer%", buyer.getName());
                plugin.getOfflineMessageCache().addMessage(seller.getUniqueId(), "notification.item-sold-offline", ph);
            }

            // The listing leaves the cache only after payment, so until this point it still
            // appears in browsing.
            cache.removeListing(listing.getId());

            // Spending is recorded with buyer tax included and sales with seller tax removed: for
            // a price of 100, a buyer rate of 0.05 and a seller rate of 0.1, the buyer's total
            // rises by 105 and the seller's by 90.
            dbManager.getPlayerDataDao().updateTotalSpent(buyer.getUniqueId(), totalCost);
            dbManager.getPlayerDataDao().updateTotalSales(listing.getSellerUuid(), listing.getPrice() - sellerTax);

            // The purchase record stores the listing price without either tax, under the buyer's
            // identity.
            dbManager.getTransactionDao().insertTransaction(
                    UUID.randomUUID(), listing.getId(), "PURCHASE",
                    buyer.getUniqueId(), buyer.getName(),
                    listing.getPrice(), listing.getCurrency(),
                    System.currentTimeMillis(), "Bought from " + listing.getSellerName());

            return CompletableFuture.completedFuture(PurchaseResult.SUCCESS);
        });
    }

    /**
     * Reloads the listing from the database instead of the cache, and returns false unless it
     * exists, belongs to this player and is still ACTIVE.
     */
    public CompletableFuture<Boolean> cancelListing(Player player, UUID listingId) {
        return dbManager.getListingDao().getListingById(listingId).thenCompose(opt -> {
            if (opt.isPresent() && opt.get().getSellerUuid().equals(player.getUniqueId())
                    && opt.get().getStatus() == ListingStatus.ACTIVE) {
                return dbManager.getListingDao().updateListingStatus(listingId, ListingStatus.CANCELLED)
                        .thenApply(success -> {
                            if (success) {
                                // The item goes back only after the status update succeeds, so a
                                // listing sold in the meantime is not also refunded; what does not
                                // fit in the inventory is dropped at the player's feet.
                                scheduler.runSync(() -> player.getInventory().addItem(opt.get().getItem()).values()
                                        .forEach(left -> player.getWorld().dropItemNaturally(player.getLocation(), left)));
                                cache.removeListing(listingId);
                                dbManager.getTransactionDao().insertTransaction(
                                        UUID.randomUUID(), listingId, "CANCELLED",
                                        opt.get().getSellerUuid(), opt.get().getSellerName(),
                                        opt.get().getPrice(), opt.get().getCurrency(),
                                        System.currentTimeMillis(), "Cancelled by seller");
                                return true;
                            }
                            return false;
                        });
            }
            return CompletableFuture.completedFuture(false);
        });
    }

    /**
     * Follows the same flow as cancelListing but without the ownership check: the status becomes
     * EXPIRED, no item is handed back here, and the transaction type ADMIN_REMOVE sets this apart
     * from a timed expiry.
     */
    public CompletableFuture<Boolean> adminRemoveListing(UUID listingId) {
        return dbManager.getListingDao().getListingById(listingId).thenCompose(opt -> {
            if (opt.isPresent() && opt.get().getStatus() == ListingStatus.ACTIVE) {
                return dbManager.getListingDao().updateListingStatus(listingId, ListingStatus.EXPIRED)
                        .thenApply(success -> {
                            if (success) {
                                cache.removeListing(listingId);
                                dbManager.getTransactionDao().insertTransaction(
                                        UUID.randomUUID(), listingId, "ADMIN_REMOVE",
                                        opt.get().getSellerUuid(), opt.get().getSellerName(),
                                        opt.get().getPrice(), opt.get().getCurrency(),
                                        System.currentTimeMillis(), "Removed by admin");
                                return true;
                            }
                            return false;
                        });
            }
            return CompletableFuture.completedFuture(false);
        });
    }

    /**
     * Sorts the cached active listings on a common-pool thread; NEWEST_FIRST and PRICIEST_FIRST
     * compare b before a to reverse the order, so listings created at 2000 and 1000 come out as
     * 2000, then 1000.
     */
    public CompletableFuture<List<Listing>> getActiveListings(SortOrder sort) {
        return CompletableFuture.supplyAsync(() -> {
            List<Listing> listings = cache.getActiveListings();
            switch (sort) {
                case NEWEST_FIRST -> listings.sort((a, b) -> Long.compare(b.getCreatedAt(), a.getCreatedAt()));
                case OLDEST_FIRST -> listings.sort(Comparator.comparingLong(Listing::getCreatedAt));
                case CHEAPEST_FIRST -> listings.sort(Comparator.comparingDouble(Listing::getPrice));
                case PRICIEST_FIRST -> listings.sort((a, b) -> Double.compare(b.getPrice(), a.getPrice()));
                default -> {
                }
            }
            return listings;
        });
    }

    /**
     * Served straight from the cache as an already completed future, so it includes only what the
     * cache holds.
     */
    public CompletableFuture<List<Listing>> getPlayerListings(UUID playerUuid) {
        return CompletableFuture.completedFuture(cache.getListingsBySeller(playerUuid));
    }

    /**
     * History skips the cache and pages through the transaction DAO, with limit and offset passed
     * on as given.
     */
    public CompletableFuture<List<HistoryRecord>> getPlayerHistory(UUID playerUuid, int limit, int offset) {
        return dbManager.getTransactionDao().getPlayerHistory(playerUuid, limit, offset);
    }

    public CompletableFuture<Integer> getPlayerHistoryCount(UUID playerUuid) {
        return dbManager.getTransactionDao().getPlayerHistoryCount(playerUuid);
    }

    /**
     * Synchronous count of the seller's cached active listings, the same number createListing
     * compares against the limit.
     */
    public int getListingCount(UUID playerUuid) {
        return cache.countActiveBySeller(playerUuid);
    }

    /**
     * Builds the search key from the display name, the material name with underscores turned into
     * spaces, any hook-provided custom name and id, and the seller's name, each followed by a
     * space; colour codes are stripped, then the text is lowercased. A DIAMOND_SWORD with no meta
     * or hooks, sold by a seller named Trader, gives "diamond sword trader ".
     */
    private String computeSearchableText(ItemStack item, String sellerName, OzAuctionsPlugin plugin) {
        StringBuilder sb = new StringBuilder();
        if (item.hasItemMeta() && item.getItemMeta().hasDisplayName()) {
            sb.append(item.getItemMeta().getDisplayName()).append(" ");
        }

        sb.append(item.getType().name().replace("_", " ")).append(" ");

        String customName = plugin.getHookManager().getCustomItemName(item);
        if (customName != null) {
            sb.append(customName).append(" ");
        }

        String customId = plugin.getHookManager().getCustomItemId(item);
        if (customId != null) {
            sb.append(customId).append(" ");
        }

        if (sellerName != null) {
            sb.append(sellerName).append(" ");
        }

        return ColorUtil.stripColor(sb.toString()).toLowerCase();
    }

}
