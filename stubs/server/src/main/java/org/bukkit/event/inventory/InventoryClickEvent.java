// Stand-in for the Bukkit API's InventoryClickEvent class, written for this project's tests and console; not the real server's code.
package org.bukkit.event.inventory;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.InventoryView;

/** A player clicked a slot of an open view (raw slot: top inventory first, then the player's). */
public class InventoryClickEvent extends InventoryEvent {
    private final int rawSlot;

    public InventoryClickEvent(InventoryView view, int rawSlot) {
        super(view);
        this.rawSlot = rawSlot;
    }

    public HumanEntity getWhoClicked() {
        return transaction.getPlayer();
    }

    public int getRawSlot() {
        return rawSlot;
    }

    /** The stand-in moves no items on a click, so there is nothing to cancel. */
    public void setCancelled(boolean cancel) {
    }
}
