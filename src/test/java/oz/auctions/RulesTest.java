/*
 * Checks price parsing without a server, then the status updates that only an ACTIVE listing
 * accepts. The second test calls the ListingDao directly on two fresh listings and reads them back
 * to confirm what the calls' booleans report.
 */
package oz.auctions;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.Test;

import oz.auctions.core.listing.Listing;
import oz.auctions.core.listing.ListingStatus;
import oz.auctions.database.dao.ListingDao;
import oz.auctions.util.NumberUtil;

/** Price parsing and the ACTIVE-only status changes. */
class RulesTest extends PluginTestBase {

    @Test
    void parsePriceFormsAndRejections() {
        // Pairs of input and expected value. Grouping commas drop out, surrounding spaces are
        // trimmed, and k/m/b/t in either case multiply by 1e3/1e6/1e9/1e12: "1.5m" gives 1500000.
        String[][] good = {{"50000", "50000"}, {"50,000", "50000"}, {"50K", "50000"}, {"1.5m", "1500000"},
                {"2b", "2000000000"}, {" 3t ", "3000000000000"}, {"0.5", "0.5"}};
        for (String[] g : good) {
            assertEquals(Double.parseDouble(g[1]), NumberUtil.parsePrice(g[0]).orElseThrow(), g[0]);
        }
        // Null, blank, words, zero, negatives, an unknown suffix, a bare suffix, two points, an
        // out-of-range "1e400" and NaN all give empty.
        for (String bad : new String[] {null, "", " ", "abc", "0", "-5", "1q", "k", "1.5.5", "1e400", "NaN"}) {
            assertTrue(NumberUtil.parsePrice(bad).isEmpty(), bad);
        }
    }

    /** updateListingStatus and markAsSold change only an ACTIVE listing and say whether they did. */
    @Test
    void statusChangesOnlyWhileActive() throws Exception {
        start("config.yml:listings.cooldown", 0);
        server.join("Alice");
        sell("Alice", "DIAMOND", "A", "10");
        sell("Alice", "DIAMOND", "B", "10");
        UUID alice = server.player("Alice").getUniqueId();
        // Bob is a random id, not a joined player; the DAO takes any id and name.
        UUID bob = UUID.randomUUID();
        List<Listing> listings = OzAuctions.getListingManager().getPlayerListings(alice).join();
        UUID a = listings.get(0).getId();
        UUID b = listings.get(1).getId();
        ListingDao dao = OzAuctions.getPlugin().getDatabaseManager().getListingDao();
        // The first change from ACTIVE succeeds. After that, neither expiry nor a sale can change
        // A, and it stays CANCELLED.
        assertTrue(dao.updateListingStatus(a, ListingStatus.CANCELLED).join());
        assertFalse(dao.updateListingStatus(a, ListingStatus.EXPIRED).join());
        assertFalse(dao.markAsSold(a, bob, "Bob").join());
        assertEquals(ListingStatus.CANCELLED, dao.getListingById(a).join().orElseThrow().getStatus());
        assertTrue(dao.markAsSold(b, bob, "Bob").join());
        // B can be sold only once, so the second sale, to Alice, fails and the buyer fields keep
        // Bob.
        assertFalse(dao.markAsSold(b, alice, "Alice").join());
        assertFalse(dao.updateListingStatus(b, ListingStatus.EXPIRED).join());
        Listing sold = dao.getListingById(b).join().orElseThrow();
        assertEquals(ListingStatus.SOLD, sold.getStatus());
        assertEquals(bob, sold.getBuyerUuid());
        assertEquals("Bob", sold.getBuyerName());
    }
}
