// Stand-in for the Bukkit API's PlayerInventory interface, written for this project's tests and console; not the real server's code.
package org.bukkit.inventory;

/** A player's own inventory (the stand-in has the 36 storage slots; slot 0 is held). */
public interface PlayerInventory extends Inventory {
    /** The live held stack; a stack of AIR when the hand is empty. */
    ItemStack getItemInMainHand();

    /** Older name of {@link #getItemInMainHand()}. */
    @Deprecated
    ItemStack getItemInHand();
}
