/*
 * Shows the viewing player's past auction records as a paged, read-only grid. Controls are built
 * from the history-menu.controls config section, where each entry's action string decides whether
 * it pages back, pages forward or closes. Records are fetched one page at a time from the listing
 * manager with a limit and an offset. They are then placed on the main thread, with status, price,
 * names and date appended to the lore of a cloned item. Paging changes currentPage and calls
 * refresh followed by populate, which rebuilds the controls and fetches the records again.
 */
package oz.auctions.gui.menus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

import oz.auctions.OzAuctionsPlugin;
import oz.auctions.core.history.HistoryRecord;
import oz.auctions.gui.AbstractGui;
import oz.auctions.gui.GuiItem;
import oz.auctions.gui.builder.ItemBuilder;
import oz.auctions.util.ColorUtil;
import oz.auctions.util.NumberUtil;

public class HistoryMenu extends AbstractGui {

    /**
     * Used only to compute the page count for the title and for the next-page limit.
     */
    private final int totalRecords;
    private int currentPage = 0;
    private final List<Integer> listingSlots;
    /**
     * Records per page: the number of configured listing slots, or 45 when none are configured, in
     * which case records fill inventory slots 0 to 44 in order.
     */
    private final int pageSize;
    /**
     * Formats each record's timestamp, which new Date reads as epoch milliseconds, in the server's
     * local time zone.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public HistoryMenu(OzAuctionsPlugin plugin, Player player, int totalRecords) {
        // The title is built for page 0 at construction, and the inventory size is fixed at 54
        // whatever the config says.
        super(plugin, player, getTitle(plugin, 0, totalRecords), 54);
        this.totalRecords = totalRecords;
        this.listingSlots = plugin.getConfigManager().getGuiConfig().getConfig().getIntegerList("history-menu.listing-slots");
        this.pageSize = listingSlots.isEmpty() ? 45 : listingSlots.size();
    }

    /**
     * Repeats the constructor's page-size rule because it runs before any fields are set. Worked
     * case: 100 records with 45 slots gives ceil(2.22) = 3 pages and the title page 1/3. With 0
     * records it still reports one page because of Math.max.
     */
    private static String getTitle(OzAuctionsPlugin plugin, int page, int totalRecords) {
        int pageSize = plugin.getConfigManager().getGuiConfig().getConfig().getIntegerList("history-menu.listing-slots").size();
        if (pageSize == 0) pageSize = 45;
        int maxPages = Math.max(1, (int) Math.ceil((double) totalRecords / pageSize));

        String title = plugin.getConfigManager().getGuiConfig().getConfig().getString("history-menu.title", "&8Auction | History [%page%/%total_pages%]");
        title = title.replace("%page%", String.valueOf(page + 1))
                .replace("%total_pages%", String.valueOf(maxPages));
        return title;
    }

    private void updateTitle() {
    }

    @Override
    public void populate() {
        // Captured once per populate call and closed over by the click handlers below; each paging
        // click calls populate again, which recomputes it.
        int maxPages = Math.max(1, (int) Math.ceil((double) totalRecords / pageSize));

        // --- 1. Setup Buttons and Controls ---
        plugin.getConfigManager().getGuiConfig().getConfig().getConfigurationSection("history-menu.controls").getKeys(false).forEach(key -> {
            String path = "history-menu.controls." + key;
            int slot = plugin.getConfigManager().getGuiConfig().getConfig().getInt(path + ".slot");
            String mat = plugin.getConfigManager().getGuiConfig().getConfig().getString(path + ".material");
            String name = plugin.getConfigManager().getGuiConfig().getConfig().getString(path + ".name");
            List<String> lore = plugin.getConfigManager().getGuiConfig().getConfig().getStringList(path + ".lore");
            ItemBuilder builder = ItemBuilder.of(mat).name(ColorUtil.parseMiniMessage(name));
            if (!lore.isEmpty()) {
                List<String> coloredLore = new ArrayList<>();
                for (String line : lore) coloredLore.add(ColorUtil.parseMiniMessage(line));
                builder.lore(coloredLore);
            }
            // Unknown actions, including the NONE default, match no case in the switch and only
            // cancel the click.
            String action = plugin.getConfigManager().getGuiConfig().getConfig().getString(path + ".action", "NONE");

            setItem(slot, new GuiItem(builder.build(), event -> {
                event.setCancelled(true);
                switch (action) {
                    case "PREVIOUS_PAGE":
                        if (currentPage > 0) {
                            currentPage--;
                            plugin.getGuiManager().playSound(player, "click");
                            refresh();
                            populate();
                        } else {
                            plugin.getGuiManager().playSound(player, "error");
                        }
                        break;
                    case "NEXT_PAGE":
                        // Example: 100 records with 45 per page gives maxPages 3, so the next-page
                        // click is refused once currentPage reaches 2.
                        if (currentPage < maxPages - 1) {
                            currentPage++;
                            plugin.getGuiManager().playSound(player, "click");
                            refresh();
                            populate();
                        } else {
                            plugin.getGuiManager().playSound(player, "error");
                        }
                        break;
                    case "CLOSE":
                        plugin.getGuiManager().playSound(player, "click");
                        player.closeInventory();
                        break;
                }
            }));
        });

        // --- 2. Setup History Listings ---
        plugin.getListingManager().getPlayerHistory(player.getUniqueId(), pageSize, currentPage * pageSize).thenAccept(records -> {
            plugin.getServer().getScheduler().runTask(plugin, () -> {
                // An empty page beyond the first steps back one page and reloads. The currentPage
                // > 0 check stops this at page 0, which is allowed to stay empty.
                if (records.isEmpty() && currentPage > 0) {
                    currentPage--;
                    refresh();
                    populate();
                    return;
                }

                int slot = 0;
                for (HistoryRecord rec : records) {
                    // Guards against the query returning more rows than there are slots on a page.
                    if (slot >= pageSize) break;

                    // Cloning keeps the added lore off the record's own item stack.
                    ItemStack item = rec.getItem().clone();
                    ItemMeta meta = item.getItemMeta();
                    if (meta != null) {
                        List<String> lore = meta.hasLore() ? meta.getLore() : new ArrayList<>();
                        List<String> appendLore = plugin.getConfigManager().getGuiConfig().getConfig().getStringList("history-menu.history-lore-append");

                        // Resolve the status label from the message config
                        String statusKey = "status." + rec.getType().toLowerCase();
                        // For PURCHASE records the label depends on the viewer: the purchased
                        // status when the viewer is the buyer, otherwise the sold status. Other
                        // types look up status. followed by the type in lower case, so a type
                        // written Foo reads status.foo.
                        if (rec.getType().equalsIgnoreCase("PURCHASE")) {
                            if (rec.getBuyerUuid() != null && rec.getBuyerUuid().equals(player.getUniqueId())) {
                                statusKey = "status.purchased";
                            } else {
                                statusKey = "status.sold";
                            }
                        }

                        String statusStr = plugin.getConfigManager().getMessageConfig().getRaw(statusKey);
                        // Falls back to the raw type name when the message is blank or the config
                        // returns its missing-message text.
                        if (statusStr.isEmpty() || statusStr.startsWith("Missing message")) {
                            statusStr = rec.getType();
                        }
                        statusStr = ColorUtil.parseMiniMessage(statusStr);

                        for (String line : appendLore) {
                            // Null seller and buyer names are shown as Unknown and N/A, and the
                            // date placeholder is filled from the record's timestamp.
                            String parsed = line.replace("%price%", NumberUtil.formatPrice(rec.getPrice()))
                                    .replace("%seller%", rec.getSellerName() != null ? rec.getSellerName() : "Unknown")
                                    .replace("%buyer%", rec.getBuyerName() != null ? rec.getBuyerName() : "N/A")
                                    .replace("%date%", dateFormat.format(new Date(rec.getTimestamp())))
                                    .replace("%status%", statusStr);

                            lore.add(ColorUtil.parseMiniMessage(parsed));
                        }
                        meta.setLore(lore);
                        item.setItemMeta(meta);
                    }

                    // With no configured slots, the record index is the inventory slot; otherwise
                    // the nth record goes to the nth configured slot.
                    int invSlot = listingSlots.isEmpty() ? slot : listingSlots.get(slot);
                    setItem(invSlot, new GuiItem(item, event -> event.setCancelled(true)));
                    slot++;
                }
            });
        });
    }
}
