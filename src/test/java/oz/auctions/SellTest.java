/*
 * Drives /ah sell through the test server and checks the success path and each refusal. The first
 * test lists a held diamond and checks four things: the seller's reply, the broadcast to other
 * players with its click-to-open hook, the emptied hand, and the listing in slot 0 of the menu.
 * The second test starts with tight config limits and runs commands whose order matters. Each
 * refusal leaves the item held, so the next line reaches the next check, and the listings made on
 * the way fill up the listing limit.
 */
package oz.auctions;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/** /ah sell and the rules a listing must pass. */
class SellTest extends PluginTestBase {

    /** The held item leaves the hand, the seller is told and every player gets the broadcast. */
    @Test
    void sellListsHeldItemAndBroadcasts() throws Exception {
        start();
        server.join("Alice");
        server.join("Bob");
        // 1.5k is read as 1,500 and shown with a thousands separator and two decimals.
        sell("Alice", "DIAMOND", "Shiny", "1.5k");
        assertTrue(said("Alice").startsWith("[ozAuctions] You listed Shiny for 1,500.00."), said("Alice"));
        assertEquals("[ozAuctions] Alice listed Shiny for 1,500.00. [hover: Click to open the auction house] [click: /ah]",
                said("Bob"));
        // Only the header line remains, so the diamond was taken from Alice.
        assertEquals(List.of("inventory of Alice"), server.inv("Alice"));
        cmd("Bob", "/ah");
        assertTrue(slot("Bob", 0).startsWith("DIAMOND x1 \"Shiny\" |  | Price: 1,500.00 | Seller: Alice"));
    }

    /** Usage, empty hand, price forms and bounds, cooldown and its bypass, limits, blacklist. */
    @Test
    void sellRefusals() throws Exception {
        // Prices must lie between 10 and 1000, listings are 60 seconds apart, one listing is
        // allowed by default, and bedrock is refused.
        start("config.yml:listings.min-price", 10, "config.yml:listings.max-price", 1000,
                "config.yml:listings.cooldown", 60, "config.yml:listings.default-limit", 1,
                "config.yml:restrictions.blacklisted-materials", List.of("BEDROCK"));
        server.join("Alice");
        expect("/ah sell", "Usage: /ah sell <price>");
        expect("/ah sell 10", "Hold the item you want to sell in your main hand.");
        server.give("Alice", "DIAMOND", 1, "Gem");
        // "1o" is not a number at all, so it gets the format message rather than a bound message.
        expect("/ah sell 1o", "Invalid price. Use a number like 50000, 50k or 1.5m.");
        expect("/ah sell 9.99", "The price must be at least 10.00.");
        // The comma is accepted as a thousands separator, so 1,000.01 parses and fails only the
        // upper bound.
        expect("/ah sell 1,000.01", "The price must be at most 1,000.00.");
        // After the three refusals the gem is still in slot 0.
        assertEquals(List.of("inventory of Alice", "  0: DIAMOND x1 \"Gem\""), server.inv("Alice"));
        expect("/ah sell 10", "You listed Gem for 10.00.");
        server.give("Alice", "DIAMOND", 1, "Gem");
        // This listing comes straight after the first, inside the 60-second cooldown, which is
        // shown as 1m.
        expect("/ah sell 10", "Please wait 1m between listings.");
        server.perm("Alice", "ozauctions.bypass.cooldown", true);
        // With the cooldown bypassed, the next check is the default limit of one listing, which is
        // already used.
        expect("/ah sell 10", "You have reached your limit of 1 listings.");
        server.perm("Alice", "ozauctions.slot.2", true);
        // The slot.2 permission raises the limit to 2, and 1k equals the maximum, so the sale goes
        // through.
        expect("/ah sell 1k", "You listed Gem for 1,000.00.");
        server.give("Alice", "BEDROCK", 1, null);
        // Bedrock is now held, but the limit is checked before the blacklist, so the limit of 2
        // refuses first.
        expect("/ah sell 10", "You have reached your limit of 2 listings.");
        server.perm("Alice", "ozauctions.slot.3", true);
        // With slot.3 the limit no longer blocks, so the blacklist refuses bedrock, which stays in
        // slot 0.
        expect("/ah sell 10", "This item cannot be sold on the auction house.");
        assertEquals(List.of("inventory of Alice", "  0: BEDROCK x1"), server.inv("Alice"));
    }

    /**
     * Clears Alice's messages, runs the line and compares only the first message after it with the
     * prefixed text; the command line serves as the failure message.
     */
    private void expect(String line, String message) {
        server.clearMessages("Alice");
        cmd("Alice", line);
        assertEquals("[ozAuctions] " + message, server.messages("Alice").get(0), line);
    }
}
