/*
 * Buys through the confirm menu and checks the money moved, the item delivered, the stored totals
 * and the seller's notice. It also checks that each refused purchase leaves balances unchanged.
 * Every buy follows the same order: open /ah, click the listing in slot 0 to get the confirm menu,
 * then click slot 10 to confirm or slot 14 to go back.
 */
package oz.auctions;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

import oz.auctions.database.dao.PlayerDataDao;

/** Buying through the confirm menu and the seller's notice. */
class BuyTest extends PluginTestBase {

    /** Cancel goes back; confirm charges price + buyer tax, pays price - seller tax (no tax with the bypass), gives the item. */
    @Test
    void buyThroughConfirmMenu() throws Exception {
        // Seller tax is 0.1 and buyer tax 0.05. Cooldown 0 lets Alice list a second item later
        // without waiting.
        start("config.yml:tax.seller-tax", 0.1, "config.yml:tax.buyer-tax", 0.05, "config.yml:listings.cooldown", 0);
        server.join("Alice");
        server.join("Bob");
        server.money("Bob", 2000);
        sell("Alice", "DIAMOND", "Shiny", "1000");
        cmd("Bob", "/ah");
        click("Bob", 0);
        assertEquals("Confirm Purchase", title("Bob"));
        assertEquals("DIAMOND x1 \"Shiny\"", slot("Bob", 13));
        // Slot 14 cancels and reopens page 1; the listing is then opened again and confirmed with
        // slot 10.
        click("Bob", 14);
        assertEquals("Auction House | Page 1", title("Bob"));
        click("Bob", 0);
        click("Bob", 10);
        assertTrue(said("Bob").contains("[ozAuctions] You bought Shiny from Alice for 1,000.00."), said("Bob"));
        assertNull(title("Bob"));
        // Bob pays 1000 + 1000 × 0.05 = 1050 out of 2000, leaving 950. Alice gets 1000 − 1000 ×
        // 0.1 = 900. The chat line shows only the price, 1,000.00.
        assertEquals(950.0, server.balance("Bob"), 1e-9);
        assertEquals(900.0, server.balance("Alice"), 1e-9);
        assertEquals(List.of("inventory of Bob", "  0: DIAMOND x1 \"Shiny\""), server.inv("Bob"));
        assertTrue(said("Alice").contains("[ozAuctions] Bob bought your Shiny for 1,000.00."), said("Alice"));
        PlayerDataDao totals = OzAuctions.getPlugin().getDatabaseManager().getPlayerDataDao();
        // total_spent includes the buyer tax (1050), while total_sales is the seller's net after
        // tax (900).
        assertEquals(1050.0, (double) totals.getPlayerData(server.player("Bob").getUniqueId()).join().get().get("total_spent"), 1e-9);
        assertEquals(900.0, (double) totals.getPlayerData(server.player("Alice").getUniqueId()).join().get().get("total_sales"), 1e-9);
        cmd("Bob", "/ah");
        assertEquals("", slot("Bob", 0));
        // With the bypass, Alice's 100 arrives untaxed: 900 + 100 = 1000.
        server.perm("Alice", "ozauctions.bypass.tax", true);
        sell("Alice", "EMERALD", "Green", "100");
        cmd("Bob", "/ah");
        click("Bob", 0);
        click("Bob", 10);
        assertEquals(1000.0, server.balance("Alice"), 1e-9);
    }

    /** An offline seller gets the notice on the next join, once. */
    @Test
    void offlineSellerToldOnJoin() throws Exception {
        start();
        server.join("Alice");
        server.join("Bob");
        server.money("Bob", 100);
        sell("Alice", "DIAMOND", "Shiny", "50");
        // Alice is offline when Bob buys, so her notice has to wait until she joins again.
        server.quit("Alice");
        cmd("Bob", "/ah");
        click("Bob", 0);
        click("Bob", 10);
        server.clearMessages("Alice");
        server.join("Alice");
        // The notice arrives after the join has settled, not within join itself.
        server.settle();
        assertEquals("[ozAuctions] While you were away, Bob bought your Shiny for 50.00.", said("Alice"));
        server.quit("Alice");
        server.clearMessages("Alice");
        // A second join gets nothing, so the stored notice is delivered once.
        server.join("Alice");
        server.settle();
        assertEquals("", said("Alice"));
    }

    /** Own listing, too little money, full inventory and already sold are refused; nothing is charged. */
    @Test
    void purchaseRefusals() throws Exception {
        start();
        for (String name : new String[] {"Alice", "Bob", "Carol", "Dave"}) server.join(name);
        sell("Alice", "DIAMOND", "Shiny", "100");
        cmd("Alice", "/ah");
        // Clicking her own listing is refused before any confirm menu, so Alice stays on page 1.
        click("Alice", 0);
        assertTrue(said("Alice").contains("[ozAuctions] You cannot buy your own listing."));
        assertEquals("Auction House | Page 1", title("Alice"));

        cmd("Carol", "/ah");
        click("Carol", 0);
        // Carol has no money yet, so her confirm is refused.
        click("Carol", 10);
        assertTrue(said("Carol").contains("[ozAuctions] You do not have enough money to buy this."));
        server.money("Carol", 500);
        cmd("Carol", "/ah");
        // Carol now holds an open confirm menu for the same listing, which Dave buys before she
        // confirms.
        click("Carol", 0);

        server.money("Bob", 500);
        // 64 × 36 stone fills every storage slot, so the diamond has nowhere to go and Bob keeps
        // his 500.
        server.give("Bob", "STONE", 64 * 36, null);
        cmd("Bob", "/ah");
        click("Bob", 0);
        click("Bob", 10);
        assertTrue(said("Bob").contains("[ozAuctions] Your inventory is full."));
        assertEquals(500.0, server.balance("Bob"), 1e-9);

        server.money("Dave", 500);
        cmd("Dave", "/ah");
        click("Dave", 0);
        click("Dave", 10);
        // Carol confirms after Dave's purchase. She is told it is sold, her menu closes and her
        // 500 is kept. Dave paid exactly the price, 500 − 100 = 400, as no buyer tax is set here.
        click("Carol", 10);
        assertTrue(said("Carol").contains("[ozAuctions] This item has already been sold."));
        assertNull(title("Carol"));
        assertEquals(500.0, server.balance("Carol"), 1e-9);
        assertEquals(400.0, server.balance("Dave"), 1e-9);
    }
}
