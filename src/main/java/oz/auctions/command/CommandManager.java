/*
 * Routes both /ah and /ahadmin, and their tab completion, through one executor. Subcommands are
 * stored in a map keyed by lowercased name, and registerCommands fills that map. /ahadmin requires
 * the admin permission and is handled inline: reload, remove by player and item name, and
 * otherwise a help message. /ah sends its first argument to a SubCommand after checking that
 * subcommand's own permission. Senders that are not players are refused in both paths.
 */
package oz.auctions.command;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.command.TabCompleter;
import org.bukkit.entity.Player;

import oz.auctions.OzAuctionsPlugin;
import oz.auctions.core.listing.Listing;

public class CommandManager implements CommandExecutor, TabCompleter {

    private final OzAuctionsPlugin plugin;
    /**
     * Keys are lowercased names, so registering a second command with the same name replaces the
     * first. The empty key holds the command that runs when no arguments are given.
     */
    private final Map<String, SubCommand> subCommands = new HashMap<>();

    public CommandManager(OzAuctionsPlugin plugin) {
        this.plugin = plugin;
    }

    public void registerSubCommand(SubCommand subCommand) {
        subCommands.put(subCommand.getName().toLowerCase(), subCommand);
    }

    public void registerCommands() {
        // getCommand returns null for a command missing from the plugin descriptor, and that
        // command is then simply not wired.
        PluginCommand ahCommand = plugin.getCommand("ah");
        if (ahCommand != null) {
            ahCommand.setExecutor(this);
            ahCommand.setTabCompleter(this);
        }

        PluginCommand ahadminCommand = plugin.getCommand("ahadmin");
        if (ahadminCommand != null) {
            ahadminCommand.setExecutor(this);
            ahadminCommand.setTabCompleter(this);
        }

        // Register sub commands
        registerSubCommand(new AuctionCommand(plugin));
        registerSubCommand(new SellCommand(plugin));
        registerSubCommand(new ListingsCommand(plugin));
        registerSubCommand(new SearchCommand(plugin));
        registerSubCommand(new HistoryCommand(plugin));
    }

    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // Every reply below needs a Player, so other senders get a plain message. Returning true
        // stops the server from printing the usage line.
        if (!(sender instanceof Player player)) {
            sender.sendMessage("Only players can use this command.");
            return true;
        }

        // The admin command shares this executor, so it is told apart by its registered name, not
        // by the alias that was typed.
        if (command.getName().equalsIgnoreCase("ahadmin")) {
            if (!player.hasPermission("ozauctions.admin")) {
                plugin.getConfigManager().getMessageConfig().sendMessage(player, "error.no-permission");
                return true;
            }
            
            if (args.length > 0 && args[0].equalsIgnoreCase("reload")) {
                plugin.getConfigManager().reloadAll();
                plugin.getConfigManager().getMessageConfig().sendMessage(player, "general.reload-success");
                return true;
            }
            
            // This needs the player name and at least one word of item name. For example, the args
            // {"remove", "p1", "Diamond", "Sword"} give target p1 and item name "Diamond Sword".
            if (args.length >= 3 && args[0].equalsIgnoreCase("remove")) {
                String targetPlayer = args[1];
                String itemName = String.join(" ", Arrays.copyOfRange(args, 2, args.length));
                OfflinePlayer target = Bukkit.getOfflinePlayer(targetPlayer);
                if (target != null) {
                    // The lookup is asynchronous, so the command returns true before any reply is
                    // sent, and matching happens in the callback.
                    plugin.getListingManager().getPlayerListings(target.getUniqueId()).thenAccept(listings -> {
                        Listing targetListing = null;
                        for (Listing l : listings) {
                            // A listing's name is its display name with colour codes stripped, or
                            // the material enum name such as DIAMOND_SWORD when it has none. The
                            // typed name must equal it, ignoring case.
                            String name = l.getItem().hasItemMeta() && l.getItem().getItemMeta().hasDisplayName() ? 
                                ChatColor.stripColor(l.getItem().getItemMeta().getDisplayName()) : 
                                l.getItem().getType().name();
                            if (name.equalsIgnoreCase(itemName)) {
                                targetListing = l;
                                // Only the first match is removed, so when two listings share a
                                // name, the one earlier in the returned list is taken.
                                break;
                            }
                        }
                        if (targetListing != null) {
                            plugin.getListingManager().adminRemoveListing(targetListing.getId()).thenAccept(success -> {
                                if (success) player.sendMessage("§aSuccessfully removed listing and marked as expired for seller.");
                                else player.sendMessage("§cFailed to remove listing.");
                            });
                        } else {
                            player.sendMessage("§cCould not find an active listing with that name for " + targetPlayer + ".");
                        }
                    });
                }
                return true;
            }

            // Any other /ahadmin input, including remove with fewer than three arguments, gets the
            // admin help text.
            plugin.getConfigManager().getMessageConfig().sendRawMessage(player, "admin-help");
            return true;
        }

        if (args.length == 0) {
            // With no arguments, the command registered under the empty name runs after its own
            // permission check. If none is registered, nothing is sent.
            SubCommand defaultCmd = subCommands.get("");
            if (defaultCmd != null) {
                if (player.hasPermission(defaultCmd.getPermission())) {
                    defaultCmd.execute(player, args);
                } else {
                    plugin.getConfigManager().getMessageConfig().sendMessage(player, "error.no-permission");
                }
            }
            return true;
        }

        // The first argument picks the subcommand, ignoring case. The full args array, name
        // included, is passed on, so subcommands read their own arguments starting at index 1.
        SubCommand subCommand = subCommands.get(args[0].toLowerCase());
        if (subCommand != null) {
            if (player.hasPermission(subCommand.getPermission())) {
                subCommand.execute(player, args);
            } else {
                plugin.getConfigManager().getMessageConfig().sendMessage(player, "error.no-permission");
            }
        } else {
            plugin.getConfigManager().getMessageConfig().sendRawMessage(player, "help");
        }

        return true;
    }

    @Override
    public List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args) {
        // Returning null makes the server fall back to its default completion of online player
        // names. The remove player argument uses the same fallback.
        if (!(sender instanceof Player player)) return null;

        if (command.getName().equalsIgnoreCase("ahadmin")) {
            if (!player.hasPermission("ozauctions.admin")) return new ArrayList<>();
            
            if (args.length == 1) {
                List<String> completions = new ArrayList<>();
                if ("reload".startsWith(args[0].toLowerCase())) completions.add("reload");
                if ("remove".startsWith(args[0].toLowerCase())) completions.add("remove");
                return completions;
            } else if (args.length == 2 && args[0].equalsIgnoreCase("remove")) {
                return null; // Online players
            } else if (args.length >= 3 && args[0].equalsIgnoreCase("remove")) {
                OfflinePlayer target = Bukkit.getOfflinePlayer(args[1]);
                if (target != null) {
                    List<String> completions = new ArrayList<>();
                    // Item names with spaces span several arguments, so the words from index 2 on
                    // are joined again before prefix matching.
                    String partialName = String.join(" ", Arrays.copyOfRange(args, 2, args.length)).toLowerCase();
                    try {
                        // join() waits for the asynchronous lookup so that results can be returned
                        // from this method. Any exception is swallowed, and whatever completions
                        // were already collected are returned.
                        List<Listing> listings = plugin.getListingManager().getPlayerListings(target.getUniqueId()).join();
                        for (Listing l : listings) {
                            String name = l.getItem().hasItemMeta() && l.getItem().getItemMeta().hasDisplayName() ? 
                                ChatColor.stripColor(l.getItem().getItemMeta().getDisplayName()) : 
                                l.getItem().getType().name();
                            if (name.toLowerCase().startsWith(partialName)) {
                                completions.add(name);
                            }
                        }
                    } catch (Exception e) {}
                    return completions;
                }
            }
            return new ArrayList<>();
        }

        if (args.length == 1) {
            List<String> completions = new ArrayList<>();
            for (SubCommand subCommand : subCommands.values()) {
                // The empty-named default command is never offered, and neither is any subcommand
                // the player lacks permission for.
                if (!subCommand.getName().isEmpty() && player.hasPermission(subCommand.getPermission())) {
                    if (subCommand.getName().toLowerCase().startsWith(args[0].toLowerCase())) {
                        completions.add(subCommand.getName());
                    }
                }
            }
            return completions;
        } else if (args.length > 1) {
            // Later arguments are completed by the subcommand named in the first argument, and
            // only if the player may use it.
            SubCommand subCommand = subCommands.get(args[0].toLowerCase());
            if (subCommand != null && player.hasPermission(subCommand.getPermission())) {
                return subCommand.tabComplete(player, args);
            }
        }

        return new ArrayList<>();
    }
}
