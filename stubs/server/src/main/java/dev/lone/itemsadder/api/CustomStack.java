// Stand-in for ItemsAdder's CustomStack: only the members ozAuctions looks up by reflection, over the
// custom items of the stand-in "ItemsAdder" plugin; written for this project's tests and console.
package dev.lone.itemsadder.api;

import org.bukkit.inventory.ItemStack;
import org.standin.server.StandInPlugin;

/** An ItemsAdder item. */
public final class CustomStack {
    private final StandInPlugin.CustomItem item;

    private CustomStack(StandInPlugin.CustomItem item) {
        this.item = item;
    }

    /** The ItemsAdder item the stack is, or null. */
    public static CustomStack byItemStack(ItemStack itemStack) {
        StandInPlugin.CustomItem item = StandInPlugin.customItem("ItemsAdder", itemStack);
        return item == null ? null : new CustomStack(item);
    }

    public String getId() {
        return item.id();
    }

    public String getDisplayName() {
        return item.name();
    }
}
