/*
 * Adds paging to a menu. The slot list sets how many entries fit on a page, and the page number is
 * read from the shared session and written back to it. renderPage fills those slots from
 * getPageItems. maxPages starts at 1, so subclasses call calculateMaxPages with their entry count
 * to allow paging.
 */
package oz.auctions.gui;

import java.util.List;

import org.bukkit.entity.Player;

import oz.auctions.OzAuctionsPlugin;

public abstract class PaginatedGui extends AbstractGui {

    protected int currentPage = 0;
    protected int maxPages = 1;
    protected final int pageSize;
    protected final List<Integer> listingSlots;
    protected final GuiSession session;

    public PaginatedGui(OzAuctionsPlugin plugin, Player player, String title, int size,
                        List<Integer> listingSlots, GuiSession session) {
        super(plugin, player, title, size);
        this.listingSlots = listingSlots;
        this.pageSize = listingSlots.size();
        this.session = session;
        this.currentPage = session.getPage();
    }

    public void setPage(int page) {
        // A page outside the range is ignored. A valid page is stored in the session and triggers
        // a full refresh.
        if (page >= 0 && page < maxPages) {
            this.currentPage = page;
            session.setPage(page);
            refresh();
        }
    }

    public void nextPage() {
        if (currentPage < maxPages - 1) {
            setPage(currentPage + 1);
        }
    }

    public void previousPage() {
        if (currentPage > 0) {
            setPage(currentPage - 1);
        }
    }

    public int getCurrentPage() { return currentPage; }
    public int getMaxPages() { return maxPages; }

    public void calculateMaxPages(int totalItems) {
        // For example, 45 entries on 28 slots gives ceil(1.61) = 2 pages, and 0 entries still
        // gives 1 page. If the current page is past the end, it moves to the last page and the
        // session is updated.
        this.maxPages = Math.max(1, (int) Math.ceil((double) totalItems / pageSize));
        if (currentPage >= maxPages) {
            currentPage = Math.max(0, maxPages - 1);
            session.setPage(currentPage);
        }
    }

    protected abstract List<GuiItem> getPageItems(int page);

    protected void renderPage() {
        List<GuiItem> pageItems = getPageItems(currentPage);
        for (int i = 0; i < listingSlots.size(); i++) {
            int slot = listingSlots.get(i);
            // Slots past the page's entries are cleared in both the map and the inventory, so a
            // short last page shows no leftover items.
            if (i < pageItems.size()) {
                setItem(slot, pageItems.get(i));
            } else {
                items.remove(slot);
                inventory.setItem(slot, null);
            }
        }
        setupNavigation();
    }

    protected void setupNavigation() {
        // Override to add navigation buttons
    }
}
