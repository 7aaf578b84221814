// Stand-in for the Bukkit API's BukkitTask interface, written for this project's tests and console; not the real server's code.
package org.bukkit.scheduler;

/** A scheduled task. */
public interface BukkitTask {
}
