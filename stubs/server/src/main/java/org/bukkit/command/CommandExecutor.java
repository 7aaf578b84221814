// Stand-in for the Bukkit API's CommandExecutor interface, written for this project's tests and console; not the real server's code.
package org.bukkit.command;

/** Runs a command; false makes the server send the usage. */
public interface CommandExecutor {
    boolean onCommand(CommandSender sender, Command command, String label, String[] args);
}
