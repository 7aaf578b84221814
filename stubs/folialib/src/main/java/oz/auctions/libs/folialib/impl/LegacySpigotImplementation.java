/*
 * Replacement for FoliaLib's Spigot implementation: schedules on the Bukkit scheduler.
 */
package oz.auctions.libs.folialib.impl;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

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
    public CompletableFuture<Void> runNextTick(Consumer<WrappedTask> task) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        BukkitWrappedTask wrapped = new BukkitWrappedTask();
        wrapped.task = scheduler().runTask(plugin, () -> {
            task.accept(wrapped);
            future.complete(null);
        });
        return future;
    }

    @Override
    public CompletableFuture<Void> runAsync(Consumer<WrappedTask> task) {
        CompletableFuture<Void> future = new CompletableFuture<>();
        BukkitWrappedTask wrapped = new BukkitWrappedTask();
        wrapped.task = scheduler().runTaskAsynchronously(plugin, () -> {
            task.accept(wrapped);
            future.complete(null);
        });
        return future;
    }

    @Override
    public WrappedTask runLater(Runnable task, long delayTicks) {
        return wrap(scheduler().runTaskLater(plugin, task, delayTicks));
    }

    @Override
    public WrappedTask runLaterAsync(Runnable task, long delayTicks) {
        return wrap(scheduler().runTaskLaterAsynchronously(plugin, task, delayTicks));
    }

    @Override
    public WrappedTask runTimer(Runnable task, long delayTicks, long periodTicks) {
        return wrap(scheduler().runTaskTimer(plugin, task, delayTicks, periodTicks));
    }

    @Override
    public WrappedTask runTimerAsync(Runnable task, long delayTicks, long periodTicks) {
        return wrap(scheduler().runTaskTimerAsynchronously(plugin, task, delayTicks, periodTicks));
    }

    @Override
    public void cancelAllTasks() {
        scheduler().cancelTasks(plugin);
    }

    private static WrappedTask wrap(BukkitTask task) {
        BukkitWrappedTask wrapped = new BukkitWrappedTask();
        wrapped.task = task;
        return wrapped;
    }

    /**
     * The Bukkit task is set once scheduling returns, so a task may already be running by then.
     */
    private static final class BukkitWrappedTask implements WrappedTask {
        private volatile BukkitTask task;

        @Override
        public void cancel() {
            if (task != null) task.cancel();
        }

        @Override
        public boolean isCancelled() {
            return task != null && task.isCancelled();
        }
    }
}
