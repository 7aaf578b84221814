// Stand-in for the Bukkit API's PlayerJoinEvent class, written for this project's tests and console; not the real server's code.
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/** A player joined the server. */
public class PlayerJoinEvent extends Event {
    private final Player player;

    public PlayerJoinEvent(Player playerJoined) {
        this.player = playerJoined;
    }

    public final Player getPlayer() {
        return player;
    }
}
