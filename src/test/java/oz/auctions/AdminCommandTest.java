/*
 * Drives /ahadmin and /ah through a freshly started server and checks help texts, tab completion,
 * listing removal, a live config reload and permission refusals. Each step sends a command and
 * waits for it to settle before asserting on chat lines, completions or the open menu. Messages
 * are cleared just before the lines under test, so earlier output cannot leak into the expected
 * lists.
 */
package oz.auctions;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

/** /ahadmin, help, permission refusals and tab completion. */
class AdminCommandTest extends PluginTestBase {

    /** Admin help, completion of actions and item names, remove, reload with a changed message. */
    @Test
    void adminHelpRemoveAndReload() throws Exception {
        start();
        server.join("Admin");
        // Op gives Admin the admin permission, which the help, remove and reload steps below need.
        server.op("Admin", true);
        server.join("Alice");
        // Alice's listing gives remove a target and completion an item name.
        sell("Alice", "DIAMOND", "Shiny Gem", "10");
        server.clearMessages("Admin");
        cmd("Admin", "/ahadmin");
        assertEquals(List.of("ozAuctions admin commands:",
                "/ahadmin reload - reload config.yml, messages.yml and gui.yml",
                "/ahadmin remove <player> <item name> - remove a player's listing"), server.messages("Admin"));
        assertEquals(List.of("reload", "remove"), server.tab("Admin", "/ahadmin re"));
        // Completion matches the listing's display name by prefix regardless of case: "shiny g"
        // gives "Shiny Gem", while "x" matches nothing.
        assertEquals(List.of("Shiny Gem"), server.tab("Admin", "/ahadmin remove Alice shiny g"));
        assertEquals(List.of(), server.tab("Admin", "/ahadmin remove Alice x"));
        server.clearMessages("Admin");
        // The same remove runs twice. The first ends the listing and the second finds no active
        // one, so the two replies, in order, show that removal takes the listing out of the active
        // set.
        cmd("Admin", "/ahadmin remove Alice shiny gem");
        cmd("Admin", "/ahadmin remove Alice shiny gem");
        assertEquals(List.of("Successfully removed listing and marked as expired for seller.",
                "Could not find an active listing with that name for Alice."), server.messages("Admin"));
        cmd("Alice", "/ah listings");
        assertEquals("", slot("Alice", 0));

        // The file on disk is rewritten while the plugin runs, so seeing "Reloaded!" proves reload
        // reads messages.yml again and answers with the new text.
        override("messages.yml:general.reload-success", "Reloaded!");
        server.clearMessages("Admin");
        cmd("Admin", "/ahadmin reload");
        assertEquals("[ozAuctions] Reloaded!", said("Admin"));
    }

    /** Unknown subcommand help, /ah completion by permission, refusals without the permission. */
    @Test
    void playerHelpCompletionAndRefusals() throws Exception {
        start();
        server.join("Bob");
        cmd("Bob", "/ah nope");
        assertEquals("ozAuctions commands:", server.messages("Bob").get(0));
        // An unknown subcommand gets the heading plus the rest of the player help, six lines in
        // all.
        assertEquals(6, server.messages("Bob").size());
        // Completions are compared as sets because their order is not fixed; "s" narrows the four
        // to the two that start with it.
        assertEquals(Set.of("listings", "search", "sell", "history"), Set.copyOf(server.tab("Bob", "/ah ")));
        assertEquals(Set.of("search", "sell"), Set.copyOf(server.tab("Bob", "/ah s")));
        server.clearMessages("Bob");
        cmd("Bob", "/ahadmin reload");
        assertEquals("[ozAuctions] You do not have permission to do that.", said("Bob"));
        assertEquals(List.of(), server.tab("Bob", "/ahadmin "));
        // Without sell and use, /ah completes to nothing, both /ah sell and /ah are refused, and
        // no menu opens.
        server.perm("Bob", "ozauctions.sell", false);
        server.perm("Bob", "ozauctions.use", false);
        assertEquals(List.of(), server.tab("Bob", "/ah "));
        server.clearMessages("Bob");
        cmd("Bob", "/ah sell 10");
        cmd("Bob", "/ah");
        assertEquals("[ozAuctions] You do not have permission to do that.\n[ozAuctions] You do not have permission to do that.",
                said("Bob"));
        assertNull(title("Bob"));
    }
}
