// Stand-in for the Bukkit API's InventoryHolder interface, written for this project's tests and console; not the real server's code.
package org.bukkit.inventory;

/** Owner of an inventory. */
public interface InventoryHolder {
    Inventory getInventory();
}
