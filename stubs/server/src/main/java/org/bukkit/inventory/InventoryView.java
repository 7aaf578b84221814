// Stand-in for the Bukkit API's InventoryView class, written for this project's tests and console; not the real server's code.
package org.bukkit.inventory;

import org.bukkit.entity.HumanEntity;

/** What a player sees: a top inventory over the player's own. */
public abstract class InventoryView {
    public abstract Inventory getTopInventory();

    public abstract HumanEntity getPlayer();
}
