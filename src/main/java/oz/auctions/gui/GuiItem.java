/*
 * Pairs a displayed item stack with the action that runs when its slot is clicked.
 */
package oz.auctions.gui;

import java.util.function.Consumer;

import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

public class GuiItem {
    private final ItemStack item;
    private final Consumer<InventoryClickEvent> clickHandler;

    public GuiItem(ItemStack item, Consumer<InventoryClickEvent> clickHandler) {
        this.item = item;
        this.clickHandler = clickHandler;
    }

    public GuiItem(ItemStack item) {
        // Display-only items get a handler that does nothing, so clicking them has no effect.
        this(item, event -> {});
    }

    public ItemStack getItem() {
        return item;
    }

    public void handleClick(InventoryClickEvent event) {
        if (clickHandler != null) {
            clickHandler.accept(event);
        }
    }
}
