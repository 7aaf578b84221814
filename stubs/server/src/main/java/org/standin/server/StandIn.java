// Stand-in server part: the API that tests and the console drive the server with; written for this project's tests and console.
package org.standin.server;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ForkJoinPool;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.standin.server.vStandIn.StandInServer;

import net.milkbowl.vault.economy.Economy;

/**
 * Boots a stand-in server in a folder and acts on it as players would. Every action runs on the
 * server's main thread and waits for it; {@link #settle()} then waits for what the action started
 * (sync and async tasks, CompletableFuture work) to finish.
 */
public final class StandIn {
    private static final String PARALLELISM = "java.util.concurrent.ForkJoinPool.common.parallelism";

    static {
        // With one CPU's worth of common pool, CompletableFuture runs each task on a new thread;
        // a real pool keeps that work visible to settle().
        if (System.getProperty(PARALLELISM) == null) {
            System.setProperty(PARALLELISM, "4");
        }
    }

    private final StandInServer server;
    private VaultEconomy economy;

    private StandIn(StandInServer server) {
        this.server = server;
    }

    /** Boots a server in the folder, without echo. */
    public static StandIn start(File dir) {
        return start(dir, null);
    }

    /** Boots a server in the folder; every player line is also printed to echo (when not null). */
    public static StandIn start(File dir, PrintStream echo) {
        dir.mkdirs();
        StandInServer server = new StandInServer(dir, echo == null ? line -> { } : echo::println);
        Bukkit.setServer(server);
        return new StandIn(server);
    }

    /** Runs the job on the main thread and waits for its result. */
    public <T> T sync(Callable<T> job) {
        return server.getScheduler().call(job);
    }

    private void run(Runnable job) {
        sync(() -> {
            job.run();
            return null;
        });
    }

    /** Installs a stand-in plugin of that name (present and enabled, nothing more). */
    public StandInPlugin installPlugin(String name) {
        return sync(() -> server.getPluginManager().install(name));
    }

    /** Installs the "Vault" stand-in with an in-memory economy registered as its Economy service. */
    public void installVault() {
        StandInPlugin vault = installPlugin("Vault");
        economy = new VaultEconomy();
        server.getServicesManager().register(Economy.class, economy, vault);
    }

    /** Loads and enables the plugin whose plugin.yml the class loader finds (tests: the class path). */
    public void loadPlugin(ClassLoader loader) {
        sync(() -> server.getPluginManager().load(loader, loader::getResource));
    }

    /** Loads and enables the plugin jar. */
    public void loadPlugin(File jar) {
        sync(() -> server.getPluginManager().load(jar));
    }

    /** A known player (online or not). */
    public StandInPlayer player(String name) {
        StandInPlayer p = server.findPlayer(name);
        if (p == null) {
            throw new IllegalArgumentException("No player " + name);
        }
        return p;
    }

    private StandInPlayer online(String name) {
        StandInPlayer p = player(name);
        if (!p.isOnline()) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return p;
    }

    public void join(String name) {
        run(() -> server.join(name));
    }

    public void quit(String name) {
        run(() -> server.quit(name));
    }

    public void op(String name, boolean op) {
        run(() -> server.getOfflinePlayer(name).setOp(op));
    }

    public void perm(String name, String node, boolean value) {
        run(() -> server.getOfflinePlayer(name).setPermission(node, value));
    }

    /** Adds the stack to the player's inventory (what does not fit is dropped). */
    private void give(String name, ItemStack item) {
        run(() -> online(name).getInventory().addItem(item));
    }

    /** Builds a stack (display name with {@code &} colour codes, or null) and gives it. */
    public ItemStack give(String name, String material, int amount, String displayName) {
        Material type = Material.matchMaterial(material);
        if (type == null || type.isAir()) {
            throw new IllegalArgumentException("No material " + material);
        }
        ItemStack item = new ItemStack(type, amount);
        if (displayName != null && !displayName.isEmpty()) {
            ItemMeta meta = item.getItemMeta();
            meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', displayName));
            item.setItemMeta(meta);
        }
        give(name, item);
        return item;
    }

    private VaultEconomy economy() {
        if (economy == null) {
            throw new IllegalStateException("Vault is not installed");
        }
        return economy;
    }

    public void money(String name, double amount) {
        economy().setBalance(server.getOfflinePlayer(name).getUniqueId(), amount);
    }

    public double balance(String name) {
        return economy().getBalance(server.getOfflinePlayer(name));
    }

    public String formatMoney(double amount) {
        return economy().format(amount);
    }

    /** Registers a custom item with an installed item plugin stand-in, known by its custom model data. */
    public void customItem(String plugin, String id, String name, String material, int modelData) {
        Material type = Material.matchMaterial(material);
        if (!(server.getPluginManager().getPlugin(plugin) instanceof StandInPlugin p) || type == null) {
            throw new IllegalArgumentException("No stand-in plugin " + plugin + " or no material " + material);
        }
        p.items.put(modelData, new StandInPlugin.CustomItem(id, name, type, modelData));
    }

    /** Gives one of the plugin's custom items: its material, name and custom model data. */
    public ItemStack giveCustom(String name, String plugin, String id) {
        StandInPlugin.CustomItem custom = server.getPluginManager().getPlugin(plugin) instanceof StandInPlugin p
                ? p.items.values().stream().filter(c -> c.id().equals(id)).findFirst().orElse(null) : null;
        if (custom == null) {
            throw new IllegalArgumentException("No custom item " + plugin + ":" + id);
        }
        ItemStack item = new ItemStack(custom.material(), 1);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(ChatColor.translateAlternateColorCodes('&', custom.name()));
        meta.setCustomModelData(custom.modelData());
        item.setItemMeta(meta);
        give(name, item);
        return item;
    }

    /** Sets the player's balance in the CoinsEngine stand-in. */
    public void coins(String name, double amount) {
        StandInPlugin.coins().put(server.getOfflinePlayer(name).getUniqueId(), amount);
    }

    public double coins(String name) {
        return StandInPlugin.coins().getOrDefault(server.getOfflinePlayer(name).getUniqueId(), 0.0);
    }

    /**
     * Types the text on the first line of the player's open sign editor and sends it. Like the
     * client's packet, it arrives off the main thread (on the caller's).
     */
    public void sign(String name, String text) {
        online(name).completeSignEditor(text);
    }

    /** Runs a command line ("/ah sell 1k") as the player. */
    public void command(String name, String line) {
        run(() -> {
            StandInPlayer p = online(name);
            String[] words = line.substring(1).split(" ");
            PluginCommand command = server.getPluginManager().getCommand(words[0]);
            if (command == null) {
                p.sendMessage("Unknown command. Type \"/help\" for help.");
            } else {
                command.execute(p, words[0], Arrays.copyOfRange(words, 1, words.length));
            }
        });
    }

    /** Tab completion of the line's last word ("/ah s", "/ahadmin remove "), as the player. */
    public List<String> tab(String name, String line) {
        return sync(() -> {
            StandInPlayer p = online(name);
            String text = line.startsWith("/") ? line.substring(1) : line;
            int space = text.indexOf(' ');
            PluginCommand command = space < 0 ? null : server.getPluginManager().getCommand(text.substring(0, space));
            if (command == null) {
                return List.of();
            }
            return command.tabComplete(p, text.substring(0, space), text.substring(space + 1).split(" ", -1));
        });
    }

    /** Clicks a raw slot of the open menu (top inventory first, then the player's 36 slots). */
    public void click(String name, int rawSlot) {
        run(() -> {
            StandInView view = online(name).getOpenView();
            if (view == null) {
                throw new IllegalStateException(name + " has no menu open");
            }
            if (rawSlot < 0 || rawSlot >= view.getTopInventory().getSize() + 36) {
                throw new IllegalArgumentException("No slot " + rawSlot);
            }
            server.getPluginManager().callEvent(new InventoryClickEvent(view, rawSlot));
        });
    }

    public void close(String name) {
        run(() -> online(name).closeInventory());
    }

    /** The open menu, or null. */
    public StandInView openMenu(String name) {
        return player(name).getOpenView();
    }

    /** The open menu's title and each filled slot: number, material, amount, name, lore. */
    public List<String> view(String name) {
        return sync(() -> {
            StandInView view = player(name).getOpenView();
            if (view == null) {
                return List.of(name + " has no menu open");
            }
            List<String> lines = new ArrayList<>();
            lines.add("menu \"" + ChatColor.stripColor(view.getTitle()) + "\" (" + view.getTopInventory().getSize() + " slots)");
            lines.addAll(describe(view.getTopInventory().getContents()));
            return lines;
        });
    }

    /** Each filled slot of the player's inventory, then the items dropped at the player's feet. */
    public List<String> inv(String name) {
        return sync(() -> {
            List<String> lines = new ArrayList<>();
            lines.add("inventory of " + player(name).getName());
            lines.addAll(describe(player(name).getInventory().getContents()));
            player(name).getDropped().forEach(item -> lines.add("  dropped: " + describe(item)));
            return lines;
        });
    }

    private static List<String> describe(ItemStack[] contents) {
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < contents.length; i++) {
            if (contents[i] != null) {
                lines.add("  " + i + ": " + describe(contents[i]));
            }
        }
        return lines;
    }

    /** MATERIAL xAMOUNT "name" | lore | lore, without colour codes. */
    public static String describe(ItemStack item) {
        StringBuilder sb = new StringBuilder(item.getType().name()).append(" x").append(item.getAmount());
        if (item.hasItemMeta()) {
            ItemMeta meta = item.getItemMeta();
            if (meta.hasDisplayName()) {
                sb.append(" \"").append(ChatColor.stripColor(meta.getDisplayName())).append('"');
            }
            if (meta.hasLore()) {
                for (String line : meta.getLore()) {
                    sb.append(" | ").append(ChatColor.stripColor(line));
                }
            }
        }
        return sb.toString();
    }

    /** What the player received, one line each, without colour codes ("sound KEY" for sounds). */
    public List<String> messages(String name) {
        List<String> lines = new ArrayList<>();
        for (String line : player(name).getReceived()) {
            lines.add(ChatColor.stripColor(line));
        }
        return lines;
    }

    /** What the player received, with § colour codes. */
    public List<String> rawMessages(String name) {
        return player(name).getReceived();
    }

    public void clearMessages(String name) {
        player(name).clearReceived();
    }

    /**
     * Waits until the main thread has nothing due, the async pool and the common pool are idle and
     * no CompletableFuture task runs, three checks in a row (25 ms apart); at most 5 s.
     */
    public void settle() {
        long deadline = System.currentTimeMillis() + 5000;
        int stable = 0;
        while (System.currentTimeMillis() < deadline && (stable = isIdle() ? stable + 1 : 0) < 3) {
            sleep(25);
        }
    }

    private boolean isIdle() {
        ForkJoinPool common = ForkJoinPool.commonPool();
        if (!server.getScheduler().isIdle() || !common.isQuiescent() || common.hasQueuedSubmissions()) {
            return false;
        }
        for (StackTraceElement[] stack : Thread.getAllStackTraces().values()) {
            for (StackTraceElement frame : stack) {
                if (frame.getClassName().startsWith("java.util.concurrent.CompletableFuture$Async")) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Sleeps, letting the server run. */
    public void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** Disables the plugins (last loaded first) and stops the server. */
    public void stop() {
        server.stop();
    }
}
