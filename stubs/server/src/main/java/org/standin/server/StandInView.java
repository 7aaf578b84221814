// Stand-in server part: an open inventory view; written for this project's tests and console.
package org.standin.server;

import org.bukkit.entity.HumanEntity;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;

/** A top inventory over the player's own; raw slots count the top one first. */
public final class StandInView extends InventoryView {
    private final Inventory top;
    private final StandInPlayer player;
    private final String title;

    public StandInView(Inventory top, StandInPlayer player, String title) {
        this.top = top;
        this.player = player;
        this.title = title;
    }

    @Override
    public Inventory getTopInventory() {
        return top;
    }

    @Override
    public HumanEntity getPlayer() {
        return player;
    }

    public String getTitle() {
        return title;
    }
}
