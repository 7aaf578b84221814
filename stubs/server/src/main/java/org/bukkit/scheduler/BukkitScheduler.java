// Stand-in for the Bukkit API's BukkitScheduler interface, written for this project's tests and console; not the real server's code.
package org.bukkit.scheduler;

import org.bukkit.plugin.Plugin;

/**
 * Runs tasks on the main thread (one tick = 50 ms; a sync task runs on the next tick at the
 * earliest) or on the async pool. Delays and periods are in ticks.
 */
public interface BukkitScheduler {
    BukkitTask runTask(Plugin plugin, Runnable task);

    BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task);

    BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay);

    BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay);

    BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period);

    BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period);

    /** Cancels every task of the plugin (a running async task finishes its run). */
    void cancelTasks(Plugin plugin);
}
