/*
 * Default subcommand for a bare /ah. It resets the player's GUI session to the first page with no
 * search filter, then opens the main auction menu.
 */
package oz.auctions.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

import oz.auctions.OzAuctionsPlugin;
import oz.auctions.gui.GuiSession;
import oz.auctions.gui.menus.MainAuctionMenu;

public class AuctionCommand implements SubCommand {
    private final OzAuctionsPlugin plugin;

    public AuctionCommand(OzAuctionsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getName() {
        // The empty name is the key CommandManager looks up when /ah is typed with no arguments.
        // It is also left out of tab completion.
        return "";
    }

    @Override
    public String getPermission() {
        return "ozauctions.use";
    }

    @Override
    public String getUsage() {
        return "/ah";
    }

    @Override
    public String getDescription() {
        return "Open the auction house";
    }

    @Override
    public void execute(Player player, String[] args) {
        GuiSession session = plugin.getGuiManager().getSession(player);
        session.setSearchQuery(null); // Always default to no filter from /ah command
        session.setPage(0);
        new MainAuctionMenu(plugin, player, session).open();
    }

    @Override
    public List<String> tabComplete(Player player, String[] args) {
        return new ArrayList<>();
    }
}
