/*
 * Shows one listing with confirm and cancel buttons so a player can buy it. Confirm starts an
 * asynchronous purchase through the listing manager. It then moves back to the main thread through
 * the scheduler, where handleResult reacts with a sound, a message and, for some outcomes, closing
 * the inventory. Cancel returns to the main auction menu using the player's stored session. The
 * purchasing flag is shared by every confirm slot, so only one purchase is started per menu.
 */
package oz.auctions.gui.menus;

import java.util.Map;

import org.bukkit.entity.Player;

import oz.auctions.OzAuctionsPlugin;
import oz.auctions.config.GuiConfig;
import oz.auctions.core.listing.Listing;
import oz.auctions.core.listing.ListingManager;
import oz.auctions.gui.AbstractGui;
import oz.auctions.gui.GuiItem;
import oz.auctions.util.PlaceholderUtil;

public class ConfirmPurchaseMenu extends AbstractGui {

    private final Listing listing;
    private boolean purchasing = false;

    public ConfirmPurchaseMenu(OzAuctionsPlugin plugin, Player player, Listing listing) {
        super(plugin, player,
                plugin.getConfigManager().getGuiConfig().getTitle("confirm-menu"),
                plugin.getConfigManager().getGuiConfig().getSize("confirm-menu"));
        this.listing = listing;
    }

    @Override
    public void populate() {
        GuiConfig gc = plugin.getConfigManager().getGuiConfig();

        // 1. Display the selected item
        setItem(gc.getRootItemSlot("confirm-menu"), new GuiItem(listing.getItem()));

        // 2. Set up the Confirm button
        for (int slot : gc.getRootControlSlots("confirm-menu", "confirm")) {
            setItem(slot, new GuiItem(gc.getRootControlItemBuilder("confirm-menu", "confirm").build(), e -> {
                // The flag is checked and set before the asynchronous call starts, so a fast
                // double click cannot queue a second purchase of the same listing.
                if (purchasing) return;
                purchasing = true;

                // Further clicks are ignored once a purchase has been started
                plugin.getListingManager().purchaseListing(player, listing).thenAccept(result -> {
                    // handleResult sends messages, plays sounds and closes the inventory, so it is
                    // pushed onto the main thread through runSync rather than run inside the
                    // future's callback.
                    plugin.getScheduler().runSync(() -> handleResult(result));
                });
            }));
        }

        // 3. Set up the Cancel button
        for (int slot : gc.getRootControlSlots("confirm-menu", "cancel")) {
            setItem(slot, new GuiItem(gc.getRootControlItemBuilder("confirm-menu", "cancel").build(), e -> {
                plugin.getGuiManager().playSound(player, "cancel");
                // Reopens the main menu with the session kept by the GUI manager, so the player's
                // page, sort order and search query carry over.
                new MainAuctionMenu(plugin, player, plugin.getGuiManager().getSession(player)).open();
            }));
        }
    }

    /**
     * Maps each purchase outcome to a sound and a message key. SUCCESS, NOT_FOUND and ALREADY_SOLD
     * close the inventory, while INSUFFICIENT_FUNDS, OWN_LISTING, INVENTORY_FULL and ERROR leave
     * the confirm menu open. Only the success message receives the listing placeholders, although
     * they are built before the switch for every case.
     */
    private void handleResult(ListingManager.PurchaseResult result) {
        Map<String, String> ph = PlaceholderUtil.getListingPlaceholders(listing);

        switch (result) {
            case SUCCESS:
                plugin.getGuiManager().playSound(player, "purchase");
                plugin.getConfigManager().getMessageConfig().sendMessage(player, "listing.purchased", ph);
                player.closeInventory();
                break;
            case INSUFFICIENT_FUNDS:
                plugin.getGuiManager().playSound(player, "error");
                plugin.getConfigManager().getMessageConfig().sendMessage(player, "error.insufficient-funds");
                break;
            case NOT_FOUND:
                plugin.getGuiManager().playSound(player, "error");
                plugin.getConfigManager().getMessageConfig().sendMessage(player, "error.not-found");
                player.closeInventory();
                break;
            case ALREADY_SOLD:
                plugin.getGuiManager().playSound(player, "error");
                plugin.getConfigManager().getMessageConfig().sendMessage(player, "listing.already-sold");
                player.closeInventory();
                break;
            case OWN_LISTING:
                plugin.getGuiManager().playSound(player, "error");
                plugin.getConfigManager().getMessageConfig().sendMessage(player, "error.own-listing");
                break;
            case INVENTORY_FULL:
                plugin.getGuiManager().playSound(player, "error");
                plugin.getConfigManager().getMessageConfig().sendMessage(player, "error.inventory-full");
                break;
            // The generic ERROR outcome is reported with the no-economy message key.
            case ERROR:
                plugin.getGuiManager().playSound(player, "error");
                plugin.getConfigManager().getMessageConfig().sendMessage(player, "error.no-economy");
                break;
        }
    }
}
