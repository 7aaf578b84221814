/*
 * Starts the plugin twice. The first run must create the default files and store Alice's listing,
 * and the second must show that listing in the menu. Stopping must then close Bob's open menu with
 * the chest-close sound.
 */
package oz.auctions;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;

import org.junit.jupiter.api.Test;

/** Start and stop. */
class ServerLifecycleTest extends PluginTestBase {

    /** Defaults are copied, a stored listing is loaded again on the next start, stop closes menus. */
    @Test
    void restartKeepsListingsAndStopClosesMenus() throws Exception {
        start();
        for (String file : new String[] {"config.yml", "messages.yml", "gui.yml", "database.db"}) {
            assertTrue(new File(dataFolder(), file).isFile(), file);
        }
        server.join("Alice");
        sell("Alice", "DIAMOND", "Shiny", "100");
        server.stop();

        // Alice never joins this second server, so the listing Bob sees can only have survived the
        // restart.
        start();
        server.join("Bob");
        cmd("Bob", "/ah");
        assertTrue(slot("Bob", 0).startsWith("DIAMOND x1 \"Shiny\" |  | Price: 100.00 | Seller: Alice"), slot("Bob", 0));
        // Cleared so that the close sound is the only thing Bob is told when the server stops.
        server.clearMessages("Bob");
        server.stop();
        assertNull(server.openMenu("Bob"));
        assertEquals("sound block.chest.close", said("Bob"));
        server = null;
    }
}
