/*
 * Routes all plugin task scheduling through one FoliaLib instance built from the plugin, so
 * callers pass plain Runnables and tick counts without touching a scheduler directly. Every method
 * delegates to foliaLib.getImpl().
 */
package oz.auctions.scheduler;

import org.bukkit.plugin.java.JavaPlugin;

import oz.auctions.libs.folialib.FoliaLib;
import oz.auctions.libs.folialib.wrapper.task.WrappedTask;

public class SchedulerAdapter {
	private final JavaPlugin plugin;
	private final FoliaLib foliaLib;

	public SchedulerAdapter(JavaPlugin plugin) {
		this.plugin = plugin;
		this.foliaLib = new FoliaLib(plugin);
	}

	public void runSync(Runnable task) {
		// The lambda drops the WrappedTask handle, so callers never get it back; the delayed and
		// timer methods below pass the Runnable straight through.
		foliaLib.getImpl().runNextTick((WrappedTask t) -> {
			task.run();
		});
	}

	public void runAsync(Runnable task) {
		foliaLib.getImpl().runAsync((WrappedTask t) -> {
			task.run();
		});
	}

	public void runLater(Runnable task, long delayTicks) {
		foliaLib.getImpl().runLater(task, delayTicks);
	}

	public void runLaterAsync(Runnable task, long delayTicks) {
		foliaLib.getImpl().runLaterAsync(task, delayTicks);
	}

	public void runTimer(Runnable task, long delayTicks, long periodTicks) {
		foliaLib.getImpl().runTimer(task, delayTicks, periodTicks);
	}

	public void runTimerAsync(Runnable task, long delayTicks, long periodTicks) {
		foliaLib.getImpl().runTimerAsync(task, delayTicks, periodTicks);
	}

	public void cancelAllTasks() {
		foliaLib.getImpl().cancelAllTasks();
	}
}
