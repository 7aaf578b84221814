/*
 * Replacement for FoliaLib's ServerImplementation: the scheduling members this plugin calls.
 */
package oz.auctions.libs.folialib.impl;

import java.util.function.Consumer;

import oz.auctions.libs.folialib.wrapper.task.WrappedTask;

/**
 * Delays and periods are in server ticks (20 per second). The plugin keeps no handle of a task, so
 * none is answered.
 */
public interface ServerImplementation {

    /** Runs the task on the main thread at the next tick (its handle argument is null). */
    void runNextTick(Consumer<WrappedTask> task);

    /** Runs the task off the main thread (its handle argument is null). */
    void runAsync(Consumer<WrappedTask> task);

    void runLater(Runnable task, long delayTicks);

    void runLaterAsync(Runnable task, long delayTicks);

    void runTimer(Runnable task, long delayTicks, long periodTicks);

    void runTimerAsync(Runnable task, long delayTicks, long periodTicks);

    /** Cancels every task this plugin scheduled. */
    void cancelAllTasks();
}
