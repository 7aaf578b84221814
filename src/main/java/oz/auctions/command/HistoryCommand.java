/*
 * Subcommand that opens the player's auction history menu, or tells them they have no history.
 */
package oz.auctions.command;

import java.util.Collections;
import java.util.List;

import org.bukkit.entity.Player;

import oz.auctions.OzAuctionsPlugin;
import oz.auctions.gui.menus.HistoryMenu;

public class HistoryCommand implements SubCommand {
    private final OzAuctionsPlugin plugin;

    public HistoryCommand(OzAuctionsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getName() {
        return "history";
    }

    @Override
    public String getPermission() {
        return "ozauctions.use";
    }

    @Override
    public String getUsage() {
        return "/ah history";
    }

    @Override
    public String getDescription() {
        return "View your auction history";
    }

    @Override
    public void execute(Player player, String[] args) {
        // The count arrives in an asynchronous callback. A count of zero only sends a message, and
        // any other count opens the menu with that count.
        plugin.getListingManager().getPlayerHistoryCount(player.getUniqueId()).thenAccept(count -> {
            if (count == 0) {
                plugin.getConfigManager().getMessageConfig().sendMessage(player, "general.no-history");
            } else {
                // Opening the inventory is moved onto the main server thread through the Bukkit
                // scheduler, because the callback may finish on another thread.
                plugin.getServer().getScheduler().runTask(plugin, () -> {
                    new HistoryMenu(plugin, player, count).open();
                });
            }
        });
    }

    @Override
    public List<String> tabComplete(Player player, String[] args) {
        return Collections.emptyList();
    }
}
