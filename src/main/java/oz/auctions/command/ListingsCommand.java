/*
 * Subcommand that opens the player's own listings menu on their shared GUI session. Unlike a bare
 * /ah, it leaves the session's page and search query as they were.
 */
package oz.auctions.command;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

import oz.auctions.OzAuctionsPlugin;
import oz.auctions.gui.menus.MyListingsMenu;

public class ListingsCommand implements SubCommand {
    private final OzAuctionsPlugin plugin;

    public ListingsCommand(OzAuctionsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getName() {
        return "listings";
    }

    @Override
    public String getPermission() {
        return "ozauctions.use";
    }

    @Override
    public String getUsage() {
        return "/ah listings";
    }

    @Override
    public String getDescription() {
        return "View your active listings";
    }

    @Override
    public void execute(Player player, String[] args) {
        // Uses the same session object the other menus use, so the state set here carries over
        // when the player moves between menus.
        new MyListingsMenu(plugin, player, plugin.getGuiManager().getSession(player)).open();
    }

    @Override
    public List<String> tabComplete(Player player, String[] args) {
        return new ArrayList<>();
    }
}
