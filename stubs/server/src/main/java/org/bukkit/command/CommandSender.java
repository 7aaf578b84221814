// Stand-in for the Bukkit API's CommandSender interface, written for this project's tests and console; not the real server's code.
package org.bukkit.command;

import org.bukkit.permissions.Permissible;

/** Whoever runs a command. */
public interface CommandSender extends Permissible {
    void sendMessage(String message);

    String getName();
}
