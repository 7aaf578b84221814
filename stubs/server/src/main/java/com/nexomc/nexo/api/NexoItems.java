// Stand-in for Nexo's NexoItems: only the member ozAuctions looks up by reflection, over the custom
// items of the stand-in "Nexo" plugin; written for this project's tests and console.
package com.nexomc.nexo.api;

import org.bukkit.inventory.ItemStack;
import org.standin.server.StandInPlugin;

public final class NexoItems {
    private NexoItems() {
    }

    /** The Nexo id of the stack, or null. */
    public static String idFromItem(ItemStack item) {
        StandInPlugin.CustomItem custom = StandInPlugin.customItem("Nexo", item);
        return custom == null ? null : custom.id();
    }
}
