/*
 * Checks which custom-item plugin's id becomes searchable when more than one plugin recognises the
 * same item. Four sellers each list an item from one plugin, then Bob searches by every registered
 * id.
 */
package oz.auctions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** Ids from ItemsAdder, Oraxen, Nexo and ExecutableItems (first that knows the item) are searchable. */
class ItemPluginHookTest extends PluginTestBase {

    /** How many listings /ah search finds for the words. */
    private long found(String words) {
        // Counts shown lines containing "Click to buy", which gives the number of listings in the
        // results.
        server.command("Bob", "/ah search " + words);
        server.settle();
        return server.view("Bob").stream().filter(line -> line.contains("Click to buy")).count();
    }

    @Test
    void customItemIdsJoinTheSearchableTextInPriorityOrder() throws Exception {
        // The four item plugins are installed before the plugin loads, so its hooks find them.
        startWith(new String[] {"ItemsAdder", "Oraxen", "Nexo", "ExecutableItems"});
        // Red Blade is registered identically in ItemsAdder and Oraxen, and Sharp Axe in Nexo and
        // ExecutableItems, so each pair tests priority.
        server.customItem("ItemsAdder", "ia_ruby", "Red Blade", "DIAMOND_SWORD", 1001);
        server.customItem("Oraxen", "ox_ruby", "Red Blade", "DIAMOND_SWORD", 1001);
        server.customItem("Oraxen", "ox_gem", "Green Gem", "EMERALD", 1002);
        server.customItem("Nexo", "nx_axe", "Sharp Axe", "IRON_AXE", 1003);
        server.customItem("ExecutableItems", "ei_axe", "Sharp Axe", "IRON_AXE", 1003);
        server.customItem("ExecutableItems", "ei_wand", "Magic Stick", "STICK", 1004);
        server.join("Bob");
        String[][] sales = {{"Ann", "ItemsAdder", "ia_ruby"}, {"Cid", "Oraxen", "ox_gem"},
            {"Dan", "Nexo", "nx_axe"}, {"Eve", "ExecutableItems", "ei_wand"}};
        for (String[] sale : sales) {
            server.join(sale[0]);
            server.giveCustom(sale[0], sale[1], sale[2]);
            server.command(sale[0], "/ah sell 100");
            server.settle();
        }

        // Ann's blade matches ia_ruby but not ox_ruby, so ItemsAdder outranks Oraxen. Dan's axe
        // gives nx_axe over ei_axe, so Nexo outranks ExecutableItems. ox_gem and ei_wand are each
        // known to one plugin only.
        assertEquals(1, found("ia_ruby"));
        assertEquals(0, found("ox_ruby"));
        assertEquals(1, found("ox_gem"));
        assertEquals(1, found("nx_axe"));
        assertEquals(0, found("ei_axe"));
        assertEquals(1, found("ei_wand"));
    }
}
