// Stand-in for the Bukkit API's Server interface, written for this project's tests and console; not the real server's code.
package org.bukkit;

import java.util.Collection;
import java.util.UUID;

import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryHolder;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

/** The running server. */
public interface Server {
    String getName();

    String getVersion();

    String getBukkitVersion();

    Collection<? extends Player> getOnlinePlayers();

    /** Never null: an unknown name gives an offline player with the offline-mode UUID. */
    OfflinePlayer getOfflinePlayer(String name);

    OfflinePlayer getOfflinePlayer(UUID id);

    PluginManager getPluginManager();

    ServicesManager getServicesManager();

    BukkitScheduler getScheduler();

    /** A chest-like inventory; size a multiple of 9 from 9 to 54. */
    Inventory createInventory(InventoryHolder owner, int size, String title);

    /** The command of that name, or null. */
    PluginCommand getPluginCommand(String name);
}
