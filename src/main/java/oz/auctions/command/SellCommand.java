/*
 * Subcommand that lists the item in the player's main hand at a typed price. The price is parsed
 * and the hand is checked here. ListingManager.createListing then does the rest asynchronously and
 * returns a ListingResult. handleResult turns that result into a message on the main thread, using
 * one placeholder map built from the price, the configured limits, the cooldown and the item name.
 */
package oz.auctions.command;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import oz.auctions.OzAuctionsPlugin;
import oz.auctions.core.listing.ListingManager;
import oz.auctions.util.ItemUtil;
import oz.auctions.util.NumberUtil;
import oz.auctions.util.TimeUtil;

public class SellCommand implements SubCommand {
    private final OzAuctionsPlugin plugin;

    public SellCommand(OzAuctionsPlugin plugin) {
        this.plugin = plugin;
    }

    @Override
    public String getName() {
        return "sell";
    }

    @Override
    public String getPermission() {
        return "ozauctions.sell";
    }

    @Override
    public String getUsage() {
        return "/ah sell <price>";
    }

    @Override
    public String getDescription() {
        return "Sell the item in your hand";
    }

    @Override
    public void execute(Player player, String[] args) {
        // args[0] is "sell", so the price is args[1]. Without it, the general help message is
        // sent.
        if (args.length < 2) {
            plugin.getConfigManager().getMessageConfig().sendMessage(player, "general.help");
            return;
        }

        // An empty Optional from parsePrice means the text was not accepted as a price, for
        // whatever reason.
        Optional<Double> priceOpt = NumberUtil.parsePrice(args[1]);
        if (priceOpt.isEmpty()) {
            plugin.getConfigManager().getMessageConfig().sendMessage(player, "error.invalid-price");
            return;
        }

        double price = priceOpt.get();
        ItemStack item = null;
        // Older server APIs lack getItemInMainHand. The NoSuchMethodError fallback reads the
        // single held item instead.
        try {
            item = player.getInventory().getItemInMainHand();
        } catch (NoSuchMethodError e) {
            item = player.getInventory().getItemInHand();
        }
        if (ItemUtil.isNullOrAir(item)) {
            plugin.getConfigManager().getMessageConfig().sendMessage(player, "error.no-item-in-hand");
            return;
        }

        // The copy keeps the item name used in messages independent of whatever createListing does
        // with the original stack.
        ItemStack itemCopy = item.clone();
        plugin.getListingManager().createListing(player, item, price).thenAccept(result -> {
            // runSync brings message sending back to the main thread from the asynchronous listing
            // callback.
            plugin.getScheduler().runSync(() -> handleResult(player, result, itemCopy, price));
        });
    }

    private void handleResult(Player player, ListingManager.ListingResult res, ItemStack item, double price) {
        Map<String, String> ph = new HashMap<>();
        // Every placeholder is filled up front, whatever the result, so any message key can use
        // any of them. %item_name% and %item% hold the same name.
        ph.put("%price%", NumberUtil.formatPrice(price));
        ph.put("%min%", NumberUtil.formatPrice(plugin.getConfigManager().getSettings().getMinPrice()));
        ph.put("%max%", NumberUtil.formatPrice(plugin.getConfigManager().getSettings().getMaxPrice()));
        ph.put("%time%", TimeUtil.formatDuration(plugin.getConfigManager().getSettings().getListingCooldown()));
        ph.put("%item_name%", ItemUtil.getItemName(item));
        ph.put("%item%", ItemUtil.getItemName(item));
        switch (res) {
            case SUCCESS:
                plugin.getConfigManager().getMessageConfig().sendMessage(player, "listing.created", ph);
                plugin.getConfigManager().getMessageConfig().broadcastListing(player, ph);
                break;
            case NO_ITEM:
                plugin.getConfigManager().getMessageConfig().sendMessage(player, "error.no-item-in-hand", ph);
                break;
            case NO_PERMISSION:
                plugin.getConfigManager().getMessageConfig().sendMessage(player, "error.no-permission", ph);
                break;
            case MIN_PRICE:
                plugin.getConfigManager().getMessageConfig().sendMessage(player, "error.min-price", ph);
                break;
            case MAX_PRICE:
                plugin.getConfigManager().getMessageConfig().sendMessage(player, "error.max-price", ph);
                break;
            case MAX_LISTINGS:
                // For this result only, %max% is replaced with the player's listing limit instead
                // of the maximum price.
                ph.put("%max%", String.valueOf(plugin.getConfigManager().getSettings().getListingLimit(player)));
                plugin.getConfigManager().getMessageConfig().sendMessage(player, "error.max-listings", ph);
                break;
            case COOLDOWN:
                plugin.getConfigManager().getMessageConfig().sendMessage(player, "error.cooldown", ph);
                break;
            case BLACKLISTED:
                plugin.getConfigManager().getMessageConfig().sendMessage(player, "error.blacklisted", ph);
                break;
            case ERROR:
                plugin.getConfigManager().getMessageConfig().sendMessage(player, "error.database-error", ph);
                break;
        }
    }

    @Override
    public List<String> tabComplete(Player player, String[] args) {
        return new ArrayList<>();
    }
}
