// Stand-in server part: the Server itself. Its package segment "vStandIn" is the version SignGUI reads
// from the server class's package; written for this project's tests and console.
package org.standin.server.vStandIn;

import java.io.File;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.standin.server.StandInInventory;
import org.standin.server.StandInPlayer;
import org.standin.server.StandInPluginManager;
import org.standin.server.StandInScheduler;
import org.standin.server.StandInServices;

/** The in-memory server: players, plugins, services and the scheduler, in a working folder. */
public final class StandInServer implements Server {
    private final File workDir;
    private final Logger logger = Logger.getLogger("Minecraft");
    private final StandInScheduler scheduler = new StandInScheduler(logger);
    private final StandInPluginManager pluginManager = new StandInPluginManager(this);
    private final StandInServices services = new StandInServices();
    private final Map<UUID, StandInPlayer> players = new ConcurrentHashMap<>();
    private final List<StandInPlayer> online = new CopyOnWriteArrayList<>();
    private final Consumer<String> echo;

    /** A server in the folder (plugins go to plugins/NAME/ in it); echo gets every player line. */
    public StandInServer(File workDir, Consumer<String> echo) {
        this.workDir = workDir;
        this.echo = echo;
    }

    public File getWorkDir() {
        return workDir;
    }

    /** Prints a line of the console's output (player messages, sounds, broadcasts). */
    public void echo(String line) {
        echo.accept(line);
    }

    @Override
    public String getName() {
        return "StandIn";
    }

    @Override
    public String getVersion() {
        return "git-StandIn (MC: 1.20.4)";
    }

    @Override
    public String getBukkitVersion() {
        return "1.20.4-R0.1-SNAPSHOT";
    }

    public Logger getLogger() {
        return logger;
    }

    @Override
    public Collection<? extends Player> getOnlinePlayers() {
        return List.copyOf(online);
    }

    /** The known player of that name (any case), or null. */
    public StandInPlayer findPlayer(String name) {
        for (StandInPlayer p : players.values()) {
            if (name.equalsIgnoreCase(p.getName())) {
                return p;
            }
        }
        return null;
    }

    @Override
    public StandInPlayer getOfflinePlayer(String name) {
        StandInPlayer known = findPlayer(name);
        if (known != null) {
            return known;
        }
        StandInPlayer p = players.computeIfAbsent(StandInPlayer.offlineId(name), id -> new StandInPlayer(this, name, id));
        if (p.getName() == null) {
            p.setName(name);
        }
        return p;
    }

    @Override
    public OfflinePlayer getOfflinePlayer(UUID id) {
        return players.computeIfAbsent(id, key -> new StandInPlayer(this, null, key));
    }

    /** Brings the player online (known players keep their inventory, op flag and grants). */
    public StandInPlayer join(String name) {
        StandInPlayer p = getOfflinePlayer(name);
        if (p.isOnline()) {
            throw new IllegalStateException(name + " is already online");
        }
        p.setOnline(true);
        online.add(p);
        pluginManager.callEvent(new PlayerJoinEvent(p));
        return p;
    }

    /** Closes the player's open menu (with its close event) and takes the player offline. */
    public void quit(String name) {
        StandInPlayer p = findPlayer(name);
        if (p == null || !p.isOnline()) {
            throw new IllegalStateException(name + " is not online");
        }
        p.closeInventory();
        online.remove(p);
        p.setOnline(false);
    }

    @Override
    public StandInPluginManager getPluginManager() {
        return pluginManager;
    }

    @Override
    public StandInServices getServicesManager() {
        return services;
    }

    @Override
    public StandInScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public Inventory createInventory(InventoryHolder owner, int size, String title) {
        return new StandInInventory(owner, size, title);
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return pluginManager.getCommand(name);
    }

    /** Disables the plugins on the main thread, stops the scheduler and leaves {@link Bukkit}. */
    public void stop() {
        scheduler.call(() -> {
            pluginManager.disableAll();
            return null;
        });
        scheduler.shutdown();
        if (Bukkit.getServer() == this) {
            Bukkit.setServer(null);
        }
    }
}
