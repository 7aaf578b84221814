/*
 * Base for chest-style menus. Each instance creates its own inventory with itself as the holder,
 * and keeps a slot-to-item map that routes clicks. Subclasses fill the slots in populate. open
 * fills the inventory, registers the menu with the GUI manager, shows it and plays a sound. close
 * unregisters the menu.
 */
package oz.auctions.gui;

import java.util.HashMap;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryCloseEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;

import oz.auctions.OzAuctionsPlugin;
import oz.auctions.util.ColorUtil;

public abstract class AbstractGui implements InventoryHolder {

    protected final OzAuctionsPlugin plugin;
    protected final Player player;
    protected final Inventory inventory;
    protected final Map<Integer, GuiItem> items = new HashMap<>();

    public AbstractGui(OzAuctionsPlugin plugin, Player player, String title, int size) {
        this.plugin = plugin;
        this.player = player;
        this.inventory = Bukkit.createInventory(this, size, ColorUtil.parseMiniMessage(title));
    }

    /**
     * Updates the handler map and the visible inventory together, so a click on that slot reaches
     * this item's handler.
     */
    public void setItem(int slot, GuiItem item) {
        items.put(slot, item);
        inventory.setItem(slot, item.getItem());
    }

    public void open() {
        populate();
        plugin.getGuiManager().registerGui(player, this);
        player.openInventory(inventory);
        plugin.getGuiManager().playSound(player, "menu-open");
    }

    public void handleClick(InventoryClickEvent event) {
        // Raw slots number the menu from 0 and give the player's own inventory numbers past the
        // menu size. Those numbers match no item set within the menu.
        GuiItem item = items.get(event.getRawSlot());
        if (item != null) {
            item.handleClick(event);
        }
    }

    public void handleClose(InventoryCloseEvent event) {
        plugin.getGuiManager().unregisterGui(player);
        plugin.getGuiManager().playSound(player, "menu-close");
    }

    public abstract void populate();

    @Override
    public Inventory getInventory() {
        return inventory;
    }

    public void refresh() {
        // Both the map and the inventory are cleared before repopulating, so no stale handler is
        // left on a slot that populate leaves empty.
        items.clear();
        inventory.clear();
        populate();
    }
}
