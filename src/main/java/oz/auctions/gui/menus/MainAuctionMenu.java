/*
 * Builds the paged browse screen of all active auction listings, driven by a GuiSession that keeps
 * the page, sort order and search query across menus. populate fetches active listings for the
 * session's sort order asynchronously, then filters them by the search query on the main thread.
 * It stores the result in currentListings and lets the PaginatedGui base compute the page count
 * and render the page. getPageItems turns a slice of currentListings into clickable items that
 * open ConfirmPurchaseMenu. setupNavigation places the your-items, search, sort and paging
 * controls, plus either clear-search or info; sort and clear-search change the session and call
 * refresh so the list is reloaded.
 */
package oz.auctions.gui.menus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import oz.auctions.OzAuctionsPlugin;
import oz.auctions.config.GuiConfig;
import oz.auctions.core.listing.Listing;
import oz.auctions.core.listing.ListingManager;
import oz.auctions.gui.GuiItem;
import oz.auctions.gui.GuiSession;
import oz.auctions.gui.PaginatedGui;
import oz.auctions.gui.builder.ItemBuilder;
import oz.auctions.libs.signgui.SignGUI;
import oz.auctions.util.PlaceholderUtil;
import oz.auctions.util.TextUtil;

public class MainAuctionMenu extends PaginatedGui {

    /**
     * Holds the latest filtered result of populate. getPageItems reads page slices from it, so it
     * must be assigned before renderPage runs.
     */
    private List<Listing> currentListings = new ArrayList<>();

    public MainAuctionMenu(OzAuctionsPlugin plugin, Player player, GuiSession session) {
        super(plugin, player,
                getTitle(plugin, session),
                plugin.getConfigManager().getGuiConfig().getSize("main-menu"),
                plugin.getConfigManager().getGuiConfig().getListingSlots("main-menu"),
                session);
    }

    /**
     * Built before any listings are loaded, so the total-pages placeholder is written as 1 here;
     * the page number comes from the session and is shown one-based.
     */
    private static String getTitle(OzAuctionsPlugin plugin, GuiSession session) {
        String raw = plugin.getConfigManager().getGuiConfig().getTitle("main-menu");
        return raw.replace("%page%", String.valueOf(session.getPage() + 1))
                .replace("%total_pages%", "1");
    }

    @Override
    public void populate() {
        plugin.getListingManager().getActiveListings(session.getSortOrder()).thenAccept(listings -> {
            plugin.getScheduler().runSync(() -> {
                // Handle search filtering
                if (session.getSearchQuery() != null && !session.getSearchQuery().isEmpty()) {
                    // The query is lower-cased and tested with contains against each listing's
                    // searchable text; listings with no searchable text never match.
                    String query = session.getSearchQuery().toLowerCase();
                    currentListings = listings.stream()
                            .filter(l -> l.getSearchableText() != null && l.getSearchableText().contains(query))
                            .collect(Collectors.toList());
                } else {
                    // Assigned directly, so currentListings is the same list object the listing
                    // manager returned.
                    currentListings = listings;
                }

                // The page count is set from the filtered size before rendering, so the paging
                // limits match what is shown.
                calculateMaxPages(currentListings.size());
                renderPage();
            });
        });
    }

    @Override
    protected List<GuiItem> getPageItems(int page) {
        List<GuiItem> items = new ArrayList<>();
        // Worked slice: with pageSize 28, page 2 and 60 listings, start is 56 and end is min(84,
        // 60) = 60, giving four items. A page past the end has start >= end and yields an empty
        // list.
        int start = page * pageSize;
        int end = Math.min(start + pageSize, currentListings.size());

        GuiConfig gc = plugin.getConfigManager().getGuiConfig();
        List<String> loreAppendRaw = gc.getListingLoreAppend("main-menu");

        for (int i = start; i < end; i++) {
            Listing listing = currentListings.get(i);
            ItemStack baseItem = listing.getItem();
            // Listings without an item are skipped, so a page can hold fewer items than pageSize.
            if (baseItem == null) continue;

            ItemBuilder builder = ItemBuilder.of(baseItem);

            // Append the configured lore with listing placeholders filled in
            Map<String, String> ph = PlaceholderUtil.getListingPlaceholders(listing);
            for (String rawLore : loreAppendRaw) {
                builder.addLore(TextUtil.replacePlaceholders(rawLore, ph));
            }

            items.add(new GuiItem(builder.build(), event -> {
                // Sellers cannot open the purchase screen for their own listing; they get the
                // error sound and the own-listing message instead.
                if (listing.getSellerUuid().equals(player.getUniqueId())) {
                    plugin.getGuiManager().playSound(player, "error");
                    plugin.getConfigManager().getMessageConfig().sendMessage(player, "error.own-listing");
                    return;
                }

                // Open confirmation screen
                new ConfirmPurchaseMenu(plugin, player, listing).open();
            }));
        }
        return items;
    }

    @Override
    protected void setupNavigation() {
        GuiConfig gc = plugin.getConfigManager().getGuiConfig();

        // "Your Items" button
        setItem(gc.getControlSlot("main-menu", "your-items"),
                new GuiItem(gc.getControlItemBuilder("main-menu", "your-items").build(), e -> {
                    plugin.getGuiManager().playSound(player, "page-change");
                    new MyListingsMenu(plugin, player, session).open();
                }));

        // Search button
        if (gc.getControlSlot("main-menu", "search") > 0) {
            setItem(gc.getControlSlot("main-menu", "search"),
                    new GuiItem(gc.getControlItemBuilder("main-menu", "search").build(), e -> {
                        plugin.getGuiManager().playSound(player, "search");
                        plugin.getConfigManager().getMessageConfig().sendMessage(player, "general.search-started");

                        try {
                            SignGUI sign = SignGUI.builder()
                                    .setLines("", "^^^^^^^^^^^^^^^", "Enter item name", "to search")
                                    .setType(Material.OAK_SIGN)
                                    .setHandler((p, result) -> {
                                        // Only the first sign line is read, with color codes
                                        // removed and surrounding spaces trimmed.
                                        String query = result.getLineWithoutColor(0).trim();
                                        // A non-empty entry sets the query and jumps to page 0; a
                                        // blank entry clears the search without touching the page.
                                        if (!query.isEmpty()) {
                                            session.setSearchQuery(query);
                                            session.setPage(0);
                                            plugin.getConfigManager().getMessageConfig().sendMessage(p, "general.search-results", Map.of("%query%", query));
                                        } else {
                                            session.setSearchQuery(null);
                                            plugin.getConfigManager().getMessageConfig().sendMessage(p, "general.search-cleared");
                                        }
                                        // A fresh MainAuctionMenu is opened through runSync, and
                                        // because it reads the updated session, the new filter is
                                        // applied.
                                        plugin.getScheduler().runSync(() -> new MainAuctionMenu(plugin, p, session).open());
                                        // Returns an empty list so the sign handler triggers no
                                        // further actions.
                                        return Collections.emptyList();
                                    })
                                    .build();
                            sign.open(player);
                        } catch (Exception ex) {
                            player.sendMessage("§cAn error occurred while opening the search menu.");
                            ex.printStackTrace();
                        }
                    }));
        }

        // Sorting button with dynamic options rendering
        List<String> sortLore = new ArrayList<>();
        for (String line : gc.getControlLore("main-menu", "sorting")) {
            // The line holding %sort_options% is replaced by one line per sort order, and the
            // active order is drawn in the highlight color.
            if (line.contains("%sort_options%")) {
                for (ListingManager.SortOrder order : ListingManager.SortOrder.values()) {
                    String prefix = (order == session.getSortOrder()) ? "<dark_gray>▶ <#FF066B>" : "<dark_gray>▶ <gray>";
                    sortLore.add(prefix + formatSortName(order));
                }
            } else {
                sortLore.add(line);
            }
        }
        ItemBuilder sortBuilder = gc.getControlItemBuilder("main-menu", "sorting");
        sortBuilder.lore(sortLore);

        setItem(gc.getControlSlot("main-menu", "sorting"),
                new GuiItem(sortBuilder.build(), e -> {
                    plugin.getGuiManager().playSound(player, "page-change");
                    ListingManager.SortOrder[] orders = ListingManager.SortOrder.values();
                    // Cycles through the SortOrder values by ordinal and wraps around with modulo;
                    // with four values, ordinal 3 goes to (3 + 1) % 4 = 0.
                    int nextIndex = (session.getSortOrder().ordinal() + 1) % orders.length;
                    session.setSortOrder(orders[nextIndex]);
                    session.setPage(0);
                    // Both the session page and this menu's currentPage are reset so the reloaded
                    // list starts on its first page.
                    currentPage = 0;
                    refresh(); // Reload with the new sort order
                }));

        // Pagination Controls
        setItem(gc.getControlSlot("main-menu", "previous-page"),
                new GuiItem(gc.getControlItemBuilder("main-menu", "previous-page").build(), e -> {
                    if (currentPage > 0) {
                        plugin.getGuiManager().playSound(player, "page-change");
                        previousPage();
                    } else {
                        plugin.getGuiManager().playSound(player, "error");
                    }
                }));

        setItem(gc.getControlSlot("main-menu", "next-page"),
                new GuiItem(gc.getControlItemBuilder("main-menu", "next-page").build(), e -> {
                    // maxPages comes from calculateMaxPages in populate; on the last page the
                    // click only plays the error sound.
                    if (currentPage < maxPages - 1) {
                        plugin.getGuiManager().playSound(player, "page-change");
                        nextPage();
                    } else {
                        plugin.getGuiManager().playSound(player, "error");
                    }
                }));

        // Clear-search button while searching, info item otherwise
        if (session.getSearchQuery() != null && !session.getSearchQuery().isEmpty()) {
            // The clear-search lore can show the active query through the %search_query%
            // placeholder.
            Map<String, String> ph = new HashMap<>();
            ph.put("%search_query%", session.getSearchQuery());

            List<String> clearLore = new ArrayList<>();
            for (String line : gc.getControlLore("main-menu", "clear-search")) {
                clearLore.add(TextUtil.replacePlaceholders(line, ph));
            }
            ItemBuilder clearBuilder = gc.getControlItemBuilder("main-menu", "clear-search");
            clearBuilder.lore(clearLore);

            setItem(gc.getControlSlot("main-menu", "clear-search"),
                    new GuiItem(clearBuilder.build(), e -> {
                        plugin.getGuiManager().playSound(player, "search");
                        session.setSearchQuery(null);
                        session.setPage(0);
                        // Clearing resets the page state in the same way as a sort change, then
                        // reloads through refresh.
                        currentPage = 0;
                        plugin.getConfigManager().getMessageConfig().sendMessage(player, "general.search-cleared");
                        refresh();
                    }));
        } else {
            // Info item showing the player's listing count and limit
            Map<String, String> ph = new HashMap<>();
            // The count and the limit are each filled in under two placeholder names, so lore
            // written with either name resolves to the same values.
            ph.put("%count%", String.valueOf(plugin.getListingManager().getListingCount(player.getUniqueId())));
            ph.put("%max%", String.valueOf(plugin.getConfigManager().getSettings().getListingLimit(player)));
            ph.put("%auction_selling_items_amount%", String.valueOf(plugin.getListingManager().getListingCount(player.getUniqueId())));
            ph.put("%auction_player_max_auction_slot%", String.valueOf(plugin.getConfigManager().getSettings().getListingLimit(player)));

            List<String> infoLore = new ArrayList<>();
            for (String line : gc.getControlLore("main-menu", "info")) {
                // Local placeholders are replaced first, then TextUtil.setPlaceholders is applied
                // for the player to the result.
                infoLore.add(TextUtil.setPlaceholders(player, TextUtil.replacePlaceholders(line, ph)));
            }
            ItemBuilder infoBuilder = gc.getControlItemBuilder("main-menu", "info");
            infoBuilder.name(TextUtil.setPlaceholders(player, gc.getControlName("main-menu", "info")));
            infoBuilder.lore(infoLore);

            setItem(gc.getControlSlot("main-menu", "info"),
                    new GuiItem(infoBuilder.build()));
        }
    }

    /**
     * Gives the display label for each sort order in the sorting lore; any order without its own
     * case falls back to its enum name.
     */
    private String formatSortName(ListingManager.SortOrder order) {
        switch (order) {
            case NEWEST_FIRST:
                return "Newest to oldest";
            case OLDEST_FIRST:
                return "Oldest to newest";
            case CHEAPEST_FIRST:
                return "Cheapest to priciest";
            case PRICIEST_FIRST:
                return "Priciest to cheapest";
            default:
                return order.name();
        }
    }
}
