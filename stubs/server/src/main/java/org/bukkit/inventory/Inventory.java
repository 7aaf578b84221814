// Stand-in for the Bukkit API's Inventory interface, written for this project's tests and console; not the real server's code.
package org.bukkit.inventory;

import java.util.HashMap;

/** Numbered item slots. A stack of air or of amount 0 counts as an empty slot. */
public interface Inventory {
    int getSize();

    /** The live stack in the slot, or null when the slot is empty. */
    ItemStack getItem(int index);

    /** Stores a copy of the stack (null empties the slot). */
    void setItem(int index, ItemStack item);

    /**
     * Adds copies of the stacks: first onto similar stacks up to the max stack size, then into empty
     * slots. Answers what did not fit, keyed by the argument's index.
     */
    HashMap<Integer, ItemStack> addItem(ItemStack... items);

    /** Every slot, null for empty ones. */
    ItemStack[] getContents();

    /** The first empty slot, or -1. */
    int firstEmpty();

    void clear();

    InventoryHolder getHolder();
}
