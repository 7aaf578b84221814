// Stand-in for the Bukkit API's TabCompleter interface, written for this project's tests and console; not the real server's code.
package org.bukkit.command;

import java.util.List;

/** Completes a command's last argument; null means online player names. */
public interface TabCompleter {
    List<String> onTabComplete(CommandSender sender, Command command, String alias, String[] args);
}
