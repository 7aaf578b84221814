// Stand-in server part: a player's own inventory; written for this project's tests and console.
package org.standin.server;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

/** The 36 storage slots (0-8 the hotbar); the held slot is 0. */
public final class StandInPlayerInventory extends StandInInventory implements PlayerInventory {
    public StandInPlayerInventory(StandInPlayer owner) {
        super(owner, 36, "Inventory");
    }

    @Override
    public ItemStack getItemInMainHand() {
        return isEmpty(slots[0]) ? new ItemStack(Material.AIR) : slots[0];
    }

    @Override
    @Deprecated
    public ItemStack getItemInHand() {
        return getItemInMainHand();
    }
}
