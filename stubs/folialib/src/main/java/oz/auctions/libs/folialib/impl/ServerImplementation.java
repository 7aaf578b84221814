/*
 * Replacement for FoliaLib's ServerImplementation: the scheduling members this plugin calls.
 */
package oz.auctions.libs.folialib.impl;

import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;

import oz.auctions.libs.folialib.wrapper.task.WrappedTask;

/**
 * Delays and periods are in server ticks (20 per second).
 */
public interface ServerImplementation {

    /** Runs the task on the main thread at the next tick; the future completes after it ran. */
    CompletableFuture<Void> runNextTick(Consumer<WrappedTask> task);

    /** Runs the task off the main thread; the future completes after it ran. */
    CompletableFuture<Void> runAsync(Consumer<WrappedTask> task);

    WrappedTask runLater(Runnable task, long delayTicks);

    WrappedTask runLaterAsync(Runnable task, long delayTicks);

    WrappedTask runTimer(Runnable task, long delayTicks, long periodTicks);

    WrappedTask runTimerAsync(Runnable task, long delayTicks, long periodTicks);

    /** Cancels every task this plugin scheduled. */
    void cancelAllTasks();
}
