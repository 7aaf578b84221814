/*
 * Checks that PlaceholderAPI placeholders in the info item's lore are filled only while that
 * plugin is enabled. The same menu is opened before and after installing it.
 */
package oz.auctions;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

/** With PlaceholderAPI installed, its placeholders are filled in the main menu's info item. */
class PlaceholderApiTest extends PluginTestBase {

    @Test
    void infoItemIsFilled() throws Exception {
        // The lore is a single line made of two PlaceholderAPI placeholders.
        start("gui.yml:main-menu.controls.info.lore", List.of("%player_name%: %vault_eco_balance%"));
        server.join("Bob");
        server.money("Bob", 1234);
        server.command("Bob", "/ah");
        server.settle();
        // Without PlaceholderAPI, the text stays as written.
        assertTrue(server.view("Bob").toString().contains("%player_name%: %vault_eco_balance%"));

        // It is installed after the plugin has loaded. The next /ah still fills it, because
        // enablement is checked on each render, and 1234 shows as "1234.0".
        server.installPlugin("PlaceholderAPI");
        server.command("Bob", "/ah");
        server.settle();
        assertTrue(server.view("Bob").toString().contains("Bob: 1234.0"), server.view("Bob").toString());
    }
}
