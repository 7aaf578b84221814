// Stand-in for the Bukkit API's HumanEntity interface, written for this project's tests and console; not the real server's code.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.PlayerInventory;

/** A human: has an inventory and can look into another one. */
public interface HumanEntity extends CommandSender, InventoryHolder {
    @Override
    PlayerInventory getInventory();

    /** Opens the inventory; an inventory already open is closed first, with its close event. */
    InventoryView openInventory(Inventory inventory);

    /** The open view; the player's own (crafting) view when no other inventory is open. */
    InventoryView getOpenInventory();

    /** Closes the open inventory, firing its close event. */
    void closeInventory();
}
