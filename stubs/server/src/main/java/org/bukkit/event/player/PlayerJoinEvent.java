// Stand-in for the Bukkit API's PlayerJoinEvent class, written for this project's tests and console; not the real server's code.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/** A player joined the server. */
public class PlayerJoinEvent extends PlayerEvent {
    public PlayerJoinEvent(Player playerJoined) {
        super(playerJoined);
    }
}
