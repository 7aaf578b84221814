/*
 * Subcommand that sets a search filter on the player's GUI session and then reopens the main
 * auction menu. Words typed after "search" become the query directly. With no words, a sign editor
 * opens and its first line becomes the query. Whenever a non-empty query is set, the page resets
 * to 0 and a results message is sent before the menu opens.
 */
package oz.auctions.command;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.bukkit.Material;
import org.bukkit.entity.Player;

import oz.auctions.OzAuctionsPlugin;
import oz.auctions.gui.GuiSession;
import oz.auctions.gui.menus.MainAuctionMenu;
import oz.auctions.libs.signgui.SignGUI;

public class SearchCommand implements SubCommand {
    private final OzAuctionsPlugin plugin;

    public SearchCommand(OzAuctionsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getName() {
        return "search";
    }

    @Override
    public String getDescription() {
        return "Search the auction house";
    }

    @Override
    public String getUsage() {
        return "/ah search [query]";
    }

    @Override
    public String getPermission() {
        return "ozauctions.use";
    }

    @Override
    public void execute(Player player, String[] args) {
        GuiSession session = plugin.getGuiManager().getSession(player);

        // args[0] is "search" itself, so more than one argument means query words were typed. For
        // example, "/ah search diamond sword" gives "diamond sword".
        if (args.length > 1) {
            StringBuilder queryBuilder = new StringBuilder();
            for (int i = 1; i < args.length; i++) {
                queryBuilder.append(args[i]).append(" ");
            }
            // trim removes the trailing space that the loop adds after the last word.
            String query = queryBuilder.toString().trim();
            session.setSearchQuery(query);
            session.setPage(0);
            plugin.getConfigManager().getMessageConfig().sendMessage(player, "general.search-results", Map.of("%query%", query));
            new MainAuctionMenu(plugin, player, session).open();
        } else {
            plugin.getGuiManager().playSound(player, "search");
            plugin.getConfigManager().getMessageConfig().sendMessage(player, "general.search-started");

            try {
                SignGUI.builder()
                        .setLines("", "^^^^^^^^^^^^^^^", "Enter item name", "to search")
                        .setType(Material.OAK_SIGN)
                        .setHandler((p, result) -> {
                            // Only the first sign line is read, with colour codes removed. The
                            // other three lines hold the prompt text.
                            String query = result.getLineWithoutColor(0).trim();
                            if (!query.isEmpty()) {
                                session.setSearchQuery(query);
                                session.setPage(0);
                                plugin.getConfigManager().getMessageConfig().sendMessage(p, "general.search-results", Map.of("%query%", query));
                            } else {
                                // A blank first line clears the filter but leaves the current page
                                // unchanged.
                                session.setSearchQuery(null);
                                plugin.getConfigManager().getMessageConfig().sendMessage(p, "general.search-cleared");
                            }
                            // runSync opens the menu on the server thread, whichever thread calls
                            // the sign handler.
                            plugin.getScheduler().runSync(() -> {
                                new MainAuctionMenu(plugin, p, session).open();
                            });
                            return Collections.emptyList();
                        })
                        .build()
                        .open(player);
            } catch (Exception ex) {
                // Any failure while building or opening the sign reaches the player only as a
                // generic message. The stack trace goes to the console.
                player.sendMessage("§cAn error occurred while opening the search menu.");
                ex.printStackTrace();
            }
        }
    }

    @Override
    public List<String> tabComplete(Player player, String[] args) {
        return Collections.emptyList();
    }
}
