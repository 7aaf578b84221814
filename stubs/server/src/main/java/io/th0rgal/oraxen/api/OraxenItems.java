// Stand-in for Oraxen's OraxenItems: only the member ozAuctions looks up by reflection, over the custom
// items of the stand-in "Oraxen" plugin; written for this project's tests and console.
package io.th0rgal.oraxen.api;

import org.bukkit.inventory.ItemStack;
import org.standin.server.StandInPlugin;

public final class OraxenItems {
    private OraxenItems() {
    }

    /** The Oraxen id of the stack, or null. */
    public static String getIdByItem(ItemStack item) {
        StandInPlugin.CustomItem custom = StandInPlugin.customItem("Oraxen", item);
        return custom == null ? null : custom.id();
    }
}
