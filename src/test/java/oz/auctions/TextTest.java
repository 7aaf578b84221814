/*
 * Starts the plugin with custom messages, sends four sell commands, and compares the raw strings
 * Alice gets. The check covers & codes and MiniMessage tags both turning into section-sign codes,
 * %placeholders% being filled, and when the prefix is added.
 */
package oz.auctions;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import org.junit.jupiter.api.Test;

/** MiniMessage and & colours, %placeholders% and the prefix rules of the messages. */
class TextTest extends PluginTestBase {

    @Test
    void messagesTakeColoursPlaceholdersAndPrefix() throws Exception {
        // The broadcast is off, so a successful listing sends Alice only her own line.
        start("config.yml:general.prefix", "&8[AH] ",
                "messages.yml:general.help", "",
                "messages.yml:error.invalid-price", "<red>Bad, %prefix%<bold>again",
                "messages.yml:error.no-item-in-hand", "&8[AH] <gray>Hold it",
                "messages.yml:listing.created", "<green>Listed &b%item_name%<green> for %price% by %player%",
                "messages.yml:listing-broadcast.enabled", false);
        server.join("Alice");
        // Only three messages arrive for the four commands, so /ah sell without a price sends
        // nothing under these settings.
        cmd("Alice", "/ah sell");
        cmd("Alice", "/ah sell x");
        cmd("Alice", "/ah sell 5");
        sell("Alice", "DIAMOND", "Gem", "1k");
        assertEquals(List.of("§cBad, §8[AH] §lagain", "§8[AH] §7Hold it",
                "§8[AH] §aListed §bGem§a for 1,000.00 by Alice"), server.rawMessages("Alice"));
    }
}
