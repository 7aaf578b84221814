// Stand-in for the Bukkit API's Entity interface, written for this project's tests and console; not the real server's code.
package org.bukkit.entity;

import java.util.UUID;

import org.bukkit.Location;
import org.bukkit.command.CommandSender;

/** Something in a world. */
public interface Entity extends CommandSender {
    Location getLocation();

    UUID getUniqueId();
}
