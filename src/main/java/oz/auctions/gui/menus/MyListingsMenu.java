/*
 * Shows the viewing player's own active listings as a paged grid and lets them withdraw a listing
 * with one click. populate loads the player's listings asynchronously, then on the main thread
 * stores them, sets the page count and renders through the PaginatedGui base. Each item click asks
 * the listing manager to cancel that listing, then reports the outcome on the main thread and
 * refreshes on success. Navigation shares the GuiSession with MainAuctionMenu, so going back keeps
 * the browse state.
 */
package oz.auctions.gui.menus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import oz.auctions.OzAuctionsPlugin;
import oz.auctions.config.GuiConfig;
import oz.auctions.core.listing.Listing;
import oz.auctions.gui.GuiItem;
import oz.auctions.gui.GuiSession;
import oz.auctions.gui.PaginatedGui;
import oz.auctions.gui.builder.ItemBuilder;
import oz.auctions.util.PlaceholderUtil;
import oz.auctions.util.TextUtil;

public class MyListingsMenu extends PaginatedGui {

    /**
     * Filled by populate and read by getPageItems; it stays empty until the first load completes.
     */
    private List<Listing> currentListings = new ArrayList<>();

    public MyListingsMenu(OzAuctionsPlugin plugin, Player player, GuiSession session) {
        super(plugin, player,
                getTitle(plugin, session),
                plugin.getConfigManager().getGuiConfig().getSize("my-listings-menu"),
                plugin.getConfigManager().getGuiConfig().getListingSlots("my-listings-menu"),
                session);
    }

    private static String getTitle(OzAuctionsPlugin plugin, GuiSession session) {
        String raw = plugin.getConfigManager().getGuiConfig().getTitle("my-listings-menu");
        // Same title rule as the main menu: a one-based page from the session and a fixed total of
        // 1 before listings are loaded.
        return raw.replace("%page%", String.valueOf(session.getPage() + 1))
                .replace("%total_pages%", "1");
    }

    @Override
    public void populate() {
        plugin.getListingManager().getPlayerListings(player.getUniqueId()).thenAccept(listings -> {
            plugin.getScheduler().runSync(() -> {
                currentListings = listings;
                calculateMaxPages(listings.size());
                renderPage();
            });
        });
    }

    @Override
    protected List<GuiItem> getPageItems(int page) {
        List<GuiItem> items = new ArrayList<>();
        // The slice bounds work as in the main menu: page 1 with pageSize 28 and 30 listings
        // covers indexes 28 and 29.
        int start = page * pageSize;
        int end = Math.min(start + pageSize, currentListings.size());

        GuiConfig gc = plugin.getConfigManager().getGuiConfig();
        List<String> loreAppendRaw = gc.getListingLoreAppend("my-listings-menu");

        for (int i = start; i < end; i++) {
            Listing listing = currentListings.get(i);
            ItemStack baseItem = listing.getItem();
            // Listings with no item are skipped, so the page is shorter but has no gaps.
            if (baseItem == null) continue;

            ItemBuilder builder = ItemBuilder.of(baseItem);

            Map<String, String> ph = PlaceholderUtil.getListingPlaceholders(listing);
            for (String rawLore : loreAppendRaw) {
                builder.addLore(TextUtil.replacePlaceholders(rawLore, ph));
            }

            items.add(new GuiItem(builder.build(), event -> {
                // The cancel runs with no confirmation step, and the listing is identified to the
                // manager by its id.
                plugin.getListingManager().cancelListing(player, listing.getId()).thenAccept(success -> {
                    plugin.getScheduler().runSync(() -> {
                        // On success the menu is refreshed so the withdrawn listing disappears; on
                        // failure only the error sound plays and the grid is left as it is.
                        if (success) {
                            plugin.getGuiManager().playSound(player, "cancel");
                            Map<String, String> p = PlaceholderUtil.getListingPlaceholders(listing);
                            plugin.getConfigManager().getMessageConfig().sendMessage(player, "listing.cancelled", p);
                            refresh();
                        } else {
                            plugin.getGuiManager().playSound(player, "error");
                        }
                    });
                });
            }));
        }
        return items;
    }

    @Override
    protected void setupNavigation() {
        GuiConfig gc = plugin.getConfigManager().getGuiConfig();

        setItem(gc.getControlSlot("my-listings-menu", "back"),
                new GuiItem(gc.getControlItemBuilder("my-listings-menu", "back").build(), e -> {
                    plugin.getGuiManager().playSound(player, "page-change");
                    // Back reuses this menu's session, so the main menu returns with the same sort
                    // order, search query and page.
                    new MainAuctionMenu(plugin, player, session).open();
                }));

        setItem(gc.getControlSlot("my-listings-menu", "previous-page"),
                new GuiItem(gc.getControlItemBuilder("my-listings-menu", "previous-page").build(), e -> {
                    if (currentPage > 0) {
                        plugin.getGuiManager().playSound(player, "page-change");
                        previousPage();
                    } else {
                        plugin.getGuiManager().playSound(player, "error");
                    }
                }));

        setItem(gc.getControlSlot("my-listings-menu", "next-page"),
                new GuiItem(gc.getControlItemBuilder("my-listings-menu", "next-page").build(), e -> {
                    // Next is refused on the last page; maxPages is set by calculateMaxPages in
                    // populate.
                    if (currentPage < maxPages - 1) {
                        plugin.getGuiManager().playSound(player, "page-change");
                        nextPage();
                    } else {
                        plugin.getGuiManager().playSound(player, "error");
                    }
                }));
    }
}
