/*
 * Checks which economy pays a purchase according to economy.provider and whether that provider is
 * installed. Both tests run the shared Gem sale at price 100 and read balances from the economy
 * that should have been used.
 */
package oz.auctions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** economy.provider picks Vault or CoinsEngine; when the chosen one is missing, the other pays. */
class EconomyProviderTest extends PluginTestBase {

    @Test
    void coinsEnginePays() throws Exception {
        // CoinsEngine is installed and chosen, so coins move (Bob 500 → 400, Alice 95 after the 5
        // taxed off 100) and Bob's Vault 1000 is untouched.
        startWith(new String[] {"CoinsEngine"}, "config.yml:economy.provider", "coinsengine");
        server.coins("Bob", 500);
        server.money("Bob", 1000);
        sellAndBuyGem();
        assertEquals(400, server.coins("Bob"));
        assertEquals(95, server.coins("Alice"));
        assertEquals(1000, server.balance("Bob"));
    }

    @Test
    void missingPreferredProviderFallsBackToTheOther() throws Exception {
        // CoinsEngine is not installed, so Vault pays instead: Bob 1000 → 900, Alice 95.
        start("config.yml:economy.provider", "coinsengine");
        server.money("Bob", 1000);
        sellAndBuyGem();
        assertEquals(900, server.balance("Bob"));
        assertEquals(95, server.balance("Alice"));
    }
}
