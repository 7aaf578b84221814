/*
 * Replacement for FoliaLib's Spigot implementation: schedules on the Bukkit scheduler.
 */
package oz.auctions.libs.folialib.impl;

import java.util.function.Consumer;

import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

import oz.auctions.libs.folialib.FoliaLib;
import oz.auctions.libs.folialib.wrapper.task.WrappedTask;

public class LegacySpigotImplementation implements PlatformScheduler {

    private final JavaPlugin plugin;

    public LegacySpigotImplementation(FoliaLib foliaLib) {
        this.plugin = foliaLib.getPlugin();
    }

    private BukkitScheduler scheduler() {
        return plugin.getServer().getScheduler();
    }

    @Override
    public void runNextTick(Consumer<WrappedTask> task) {
        // The consumer gets null as its task handle here, as in runAsync, unlike FoliaLib, which
        // passes the WrappedTask of the scheduled task.
        scheduler().runTask(plugin, () -> task.accept(null));
    }

    @Override
    public void runAsync(Consumer<WrappedTask> task) {
        scheduler().runTaskAsynchronously(plugin, () -> task.accept(null));
    }

    @Override
    public void runLater(Runnable task, long delayTicks) {
        scheduler().runTaskLater(plugin, task, delayTicks);
    }

    @Override
    public void runLaterAsync(Runnable task, long delayTicks) {
        scheduler().runTaskLaterAsynchronously(plugin, task, delayTicks);
    }

    @Override
    public void runTimer(Runnable task, long delayTicks, long periodTicks) {
        scheduler().runTaskTimer(plugin, task, delayTicks, periodTicks);
    }

    @Override
    public void runTimerAsync(Runnable task, long delayTicks, long periodTicks) {
        scheduler().runTaskTimerAsynchronously(plugin, task, delayTicks, periodTicks);
    }

    @Override
    public void cancelAllTasks() {
        scheduler().cancelTasks(plugin);
    }
}
