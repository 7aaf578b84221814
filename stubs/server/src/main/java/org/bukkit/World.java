// Stand-in for the Bukkit API's World interface, written for this project's tests and console; not the real server's code.
package org.bukkit;

import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

/** The world a player stands in; items can be dropped on its ground. */
public interface World {
    /** Drops the item near the location. */
    Item dropItemNaturally(Location location, ItemStack item);
}
