/*
 * Checks the history menu's statuses, buyer and seller views, paging and empty state, then timed
 * expiry. The first test builds one record of each outcome (bought, admin-removed, cancelled)
 * before opening any history. The second waits for the expiry check to end a listing.
 */
package oz.auctions;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/** The history menu and expiry. */
class HistoryTest extends PluginTestBase {

    /** Two records a page: each status with price, seller and buyer, newest first; "no history". */
    @Test
    void historyStatusesAndPages() throws Exception {
        // Two history slots means Alice's three records take two pages.
        start("config.yml:listings.cooldown", 0, "gui.yml:history-menu.listing-slots", List.of(0, 1));
        for (String name : new String[] {"Alice", "Bob", "Carol", "Admin"}) server.join(name);
        server.perm("Admin", "ozauctions.admin", true);
        server.money("Bob", 100);
        sell("Alice", "DIAMOND", "Sold", "10");
        sell("Alice", "DIAMOND", "Kept", "20");
        sell("Alice", "DIAMOND", "Gone", "30");
        cmd("Bob", "/ah");
        // The main menu shows newest first, so slot 2 holds "Sold", the oldest listing, which Bob
        // buys.
        click("Bob", 2);
        click("Bob", 10);
        cmd("Admin", "/ahadmin remove Alice Gone");
        cmd("Alice", "/ah listings");
        // "Kept" is Alice's only active listing left, so slot 0 cancels it.
        click("Alice", 0);

        server.clearMessages("Carol");
        cmd("Carol", "/ah history");
        assertEquals("[ozAuctions] You have no auction history yet.", said("Carol"));
        cmd("Bob", "/ah history");
        assertEquals("Auction History [1/1]", title("Bob"));
        // Bob sees the record as Purchased while Alice sees the same record as Sold, so the status
        // depends on who is viewing.
        assertTrue(slot("Bob", 0).startsWith("DIAMOND x1 \"Sold\" |  | Status: Purchased | Price: 10.00 | Seller: Alice | Buyer: Bob | Date: "));
        cmd("Alice", "/ah history");
        // Alice's order follows the status changes, latest first: Kept (cancelled last), Gone
        // (removed), then Sold on page 2.
        assertEquals("Auction History [1/2]", title("Alice"));
        assertTrue(slot("Alice", 0).startsWith("DIAMOND x1 \"Kept\" |  | Status: Cancelled | Price: 20.00 | Seller: Alice | Buyer: N/A"));
        assertTrue(slot("Alice", 1).startsWith("DIAMOND x1 \"Gone\" |  | Status: Removed by admin | Price: 30.00"));
        // Slot 53 turns to the next page and slot 45 turns back.
        click("Alice", 53);
        assertTrue(slot("Alice", 0).startsWith("DIAMOND x1 \"Sold\" |  | Status: Sold | Price: 10.00 | Seller: Alice | Buyer: Bob"));
        assertEquals("", slot("Alice", 1));
        click("Alice", 45);
        assertTrue(slot("Alice", 0).contains("Status: Cancelled"));
    }

    /** With a one-second duration and check, the listing leaves the menu and shows as expired. */
    @Test
    void listingsExpireOnTheCheck() throws Exception {
        // A one-second duration and a one-second check let the listing expire within the test.
        start("config.yml:listings.default-duration", 1, "config.yml:listings.expire-check-interval", 1);
        server.join("Alice");
        sell("Alice", "DIAMOND", "Old", "10");
        cmd("Alice", "/ah");
        assertTrue(slot("Alice", 0).startsWith("DIAMOND x1 \"Old\""));
        // Reopens the menu up to 50 times, 200 ms apart (about 10 s), until slot 0 is empty.
        for (int i = 0; i < 50 && !slot("Alice", 0).isEmpty(); i++) {
            server.sleep(200);
            cmd("Alice", "/ah");
        }
        assertEquals("", slot("Alice", 0));
        // The info item counts 0/10, so an expired listing no longer counts against the limit.
        assertEquals("BOOK x1 \"Alice\" | Your listings: 0/10", slot("Alice", 49));
        cmd("Alice", "/ah history");
        assertTrue(slot("Alice", 0).startsWith("DIAMOND x1 \"Old\" |  | Status: Expired | Price: 10.00"));
    }
}
