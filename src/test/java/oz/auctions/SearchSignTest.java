/*
 * Checks that a search typed on a sign narrows the auction menu. Bob asks by command, signs "gem"
 * and sees only the matching listing. He then reopens the sign editor from the menu and signs only
 * spaces, after which both listings show again.
 */
package oz.auctions;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** /ah search without words, and the menu's search button, ask for the query on a sign. */
class SearchSignTest extends PluginTestBase {

    /**
     * Joins every line of the player's menu view into one string, so a listing's name can be found
     * with contains and the whole view is printed when an assertion fails.
     */
    private String menu(String player) {
        return String.join("\n", server.view(player));
    }

    @Test
    void signLineFiltersTheMenuAndBlankClears() throws Exception {
        start();
        server.join("Alice");
        server.join("Bob");
        sell("Alice", "DIAMOND", "Shiny Gem", "100");
        server.join("Carol");
        sell("Carol", "IRON_INGOT", "Dull Bar", "50");

        server.command("Bob", "/ah search");
        server.settle();
        assertTrue(said("Bob").contains("sign editor"), said("Bob"));
        // The query is lowercase while the listing is named "Shiny Gem", so the filter must ignore
        // case, and "Dull Bar" must drop out.
        server.sign("Bob", "gem");
        server.settle();
        assertTrue(menu("Bob").contains("Shiny Gem"), menu("Bob"));
        assertFalse(menu("Bob").contains("Dull Bar"), menu("Bob"));

        server.clearMessages("Bob");
        // Slot 48 is the search button. Messages were cleared just before, so the sign-editor
        // check below can only pass on a prompt sent by this click.
        server.click("Bob", 48);
        server.settle();
        assertTrue(said("Bob").contains("sign editor"), said("Bob"));
        // Two spaces count as a blank line, so the filter is lifted instead of searching for
        // whitespace.
        server.sign("Bob", "  ");
        server.settle();
        assertTrue(menu("Bob").contains("Shiny Gem") && menu("Bob").contains("Dull Bar"), menu("Bob"));
    }
}
