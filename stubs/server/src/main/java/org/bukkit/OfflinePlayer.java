// Stand-in for the Bukkit API's OfflinePlayer interface, written for this project's tests and console; not the real server's code.
package org.bukkit;

import java.util.UUID;

import org.bukkit.entity.Player;

/** A player known to the server, online or not. */
public interface OfflinePlayer {
    /** May be null for a player known only by UUID. */
    String getName();

    UUID getUniqueId();

    boolean isOnline();

    /** The online player, or null. */
    Player getPlayer();
}
