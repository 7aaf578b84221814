// Stand-in for the Bukkit API's Player interface, written for this project's tests and console; not the real server's code.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.World;

import net.md_5.bungee.api.chat.BaseComponent;

/** A player on the server. */
public interface Player extends HumanEntity, OfflinePlayer {
    Location getLocation();

    World getWorld();

    Location getEyeLocation();

    void playSound(Location location, String sound, float volume, float pitch);

    Spigot spigot();

    /** Component messages. */
    class Spigot {
        public void sendMessage(BaseComponent... components) {
        }
    }
}
