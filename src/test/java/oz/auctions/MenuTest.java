/*
 * Drives the main menu, the own-listings menu and search, then reads slots 0 and 1 through
 * shown(). Listings are named A, B, C or Ruby and Bar so a page's contents read as a short string.
 * Fixed slots are used: 45 previous, 46 your items, 47 sort, 48 search, 49 info, 50 clear search,
 * 53 next.
 */
package oz.auctions;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The main menu, the own-listings menu and search. */
class MenuTest extends PluginTestBase {

    /** Two listing slots: pages, the sort button through its four orders from page 2, info, your-items, search. */
    @Test
    void mainMenuPagesAndSorts() throws Exception {
        // Only slots 0 and 1 hold listings, so A (300), B (100) and C (200) need two pages.
        start("config.yml:listings.cooldown", 0, "gui.yml:main-menu.listing-slots", List.of(0, 1));
        server.join("Alice");
        sell("Alice", "DIAMOND", "A", "300");
        sell("Alice", "DIAMOND", "B", "100");
        sell("Alice", "DIAMOND", "C", "200");
        cmd("Alice", "/ah");
        assertEquals("Auction House | Page 1", title("Alice"));
        // Newest first: C B on page 1, leaving A for page 2.
        assertEquals("C B", shown());
        assertEquals("BOOK x1 \"Alice\" | Your listings: 3/10", slot("Alice", 49));
        assertTrue(slot("Alice", 48).startsWith("OAK_SIGN x1 \"Search\""));
        click("Alice", 53);
        assertEquals("A", shown());
        // Next on the last page keeps page 2.
        click("Alice", 53);
        assertEquals("A", shown());
        click("Alice", 45);
        assertEquals("C B", shown());
        click("Alice", 53);
        // Each sort click shows page 1 again, cycling oldest first (A B), cheapest (B 100, C 200),
        // dearest (A 300, C 200) and back to newest (C B).
        for (String order : new String[] {"A B", "B C", "A C", "C B"}) {
            click("Alice", 47);
            assertEquals(order, shown());
        }
        click("Alice", 46);
        assertEquals("Your Listings | Page 1", title("Alice"));
    }

    /** /ah listings holds only the player's listings; a click cancels one and returns it (dropped when the inventory is full); back. */
    @Test
    void ownListingsCancelAndGoBack() throws Exception {
        start("config.yml:listings.cooldown", 0);
        server.join("Alice");
        server.join("Bob");
        sell("Alice", "DIAMOND", "Mine", "100");
        sell("Bob", "EMERALD", "His", "100");
        cmd("Alice", "/ah listings");
        assertEquals("Your Listings | Page 1", title("Alice"));
        assertTrue(slot("Alice", 0).startsWith("DIAMOND x1 \"Mine\" |  | Price: 100.00 | Expires in: "));
        assertEquals("", slot("Alice", 1));
        // Cancelling puts the diamond back into Alice's first inventory slot.
        click("Alice", 0);
        assertTrue(said("Alice").contains("[ozAuctions] Your listing of Mine was cancelled and the item returned."));
        assertEquals("", slot("Alice", 0));
        assertEquals(List.of("inventory of Alice", "  0: DIAMOND x1 \"Mine\""), server.inv("Alice"));
        click("Alice", 49);
        assertEquals("Auction House | Page 1", title("Alice"));
        assertTrue(slot("Alice", 0).startsWith("EMERALD x1 \"His\""));
        assertEquals("", slot("Alice", 1));
        // This lists the returned diamond again. Then 64 × 36 stone fills every slot, so the
        // second cancel drops it instead.
        cmd("Alice", "/ah sell 100");
        server.give("Alice", "STONE", 64 * 36, null);
        cmd("Alice", "/ah listings");
        click("Alice", 0);
        assertTrue(server.inv("Alice").contains("  dropped: DIAMOND x1 \"Mine\""), server.inv("Alice").toString());
    }

    /** /ah search with words filters the menu; the clear-search button takes the filter away. */
    @Test
    void searchFiltersAndClears() throws Exception {
        start("config.yml:listings.cooldown", 0);
        server.join("Alice");
        sell("Alice", "DIAMOND", "Ruby", "100");
        sell("Alice", "IRON_INGOT", "Bar", "100");
        // Mixed-case words match the IRON_INGOT material, so only Bar shows.
        cmd("Alice", "/ah search IRON ingot");
        assertTrue(said("Alice").contains("[ozAuctions] Showing results for IRON ingot."));
        assertEquals("Bar", shown());
        // While searching, slot 50 shows the query and the info book in slot 49 is hidden.
        assertEquals("BARRIER x1 \"Clear search\" | Searching for: IRON ingot", slot("Alice", 50));
        assertEquals("", slot("Alice", 49));
        click("Alice", 50);
        assertTrue(said("Alice").contains("[ozAuctions] Search cleared."));
        // Clearing brings back both, newest first, and restores the book.
        assertEquals("Bar Ruby", shown());
        assertEquals("", slot("Alice", 50));
        assertTrue(slot("Alice", 49).startsWith("BOOK"));
    }

    /** Display names in slots 0 and 1 of Alice's menu. */
    private String shown() {
        // Takes the text between the first pair of quotes in each description, which is the
        // display name, and skips empty slots.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 2; i++) {
            String s = slot("Alice", i);
            if (!s.isEmpty()) sb.append(sb.length() > 0 ? " " : "").append(s.split("\"")[1]);
        }
        return sb.toString();
    }
}
