package oz.auctions.gui;

import oz.auctions.core.listing.ListingManager;

/**
 * What the menus remember for one player between openings: the zero-based page, the search query
 * (null for none) and the sort order.
 */
public class GuiSession {

    private int page = 0;
    private String searchQuery;
    private ListingManager.SortOrder sortOrder = ListingManager.SortOrder.NEWEST_FIRST;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public String getSearchQuery() {
        return searchQuery;
    }

    public void setSearchQuery(String searchQuery) {
        this.searchQuery = searchQuery;
    }

    public ListingManager.SortOrder getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(ListingManager.SortOrder sortOrder) {
        this.sortOrder = sortOrder;
    }
}
