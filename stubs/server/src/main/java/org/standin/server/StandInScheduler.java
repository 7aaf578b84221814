// Stand-in server part: the scheduler with its main thread and async pool; written for this project's tests and console.
package org.standin.server;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

/**
 * A main thread ticking every 50 ms (sync tasks run there, at the earliest on the next tick) and a
 * pool for async tasks. Work from outside (the console, tests) is handed to the main thread with
 * {@link #call(Callable)}, which waits for it.
 */
public final class StandInScheduler implements BukkitScheduler {
    private static final long TICK_NANOS = 50_000_000L;
    /** One-shot tasks due within this many ticks count as pending work for {@link #isIdle()}. */
    private static final long SOON_TICKS = 20;

    private final class Task implements BukkitTask {
        final Plugin owner;
        final Runnable body;
        final boolean sync;
        final long period;
        volatile long due;
        volatile boolean cancelled;

        Task(Plugin owner, Runnable body, boolean sync, long period) {
            this.owner = owner;
            this.body = body;
            this.sync = sync;
            this.period = period;
        }

        void run() {
            try {
                body.run();
            } catch (Throwable e) {
                logger.log(Level.WARNING, "A task for " + owner.getName() + " generated an exception", e);
            }
        }
    }

    private final Logger logger;
    private final List<Task> tasks = new ArrayList<>();
    private final BlockingQueue<Runnable> jobs = new LinkedBlockingQueue<>();
    private final AtomicInteger jobsPending = new AtomicInteger();
    private final AtomicInteger asyncPending = new AtomicInteger();
    private final ExecutorService async = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "Stand-in async worker");
        t.setDaemon(true);
        return t;
    });
    private final Thread mainThread = new Thread(this::loop, "Server thread");
    private volatile long tick;
    private volatile boolean running = true;

    public StandInScheduler(Logger logger) {
        this.logger = logger;
        mainThread.setDaemon(true);
        mainThread.start();
    }

    private void loop() {
        long next = System.nanoTime() + TICK_NANOS;
        while (running) {
            long wait = next - System.nanoTime();
            if (wait <= 0) {
                tick++;
                runDue();
                next = Math.max(next + TICK_NANOS, System.nanoTime());
                continue;
            }
            try {
                Runnable job = jobs.poll(wait, TimeUnit.NANOSECONDS);
                if (job != null) {
                    try {
                        job.run();
                    } finally {
                        jobsPending.decrementAndGet();
                    }
                }
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    private void runDue() {
        List<Task> due = new ArrayList<>();
        synchronized (tasks) {
            tasks.removeIf(t -> t.cancelled);
            for (Task t : tasks) {
                if (t.due <= tick) {
                    due.add(t);
                }
            }
        }
        for (Task t : due) {
            if (t.cancelled) {
                continue;
            }
            if (t.period > 0) {
                t.due = tick + t.period;
            }
            if (t.sync) {
                t.run();
            } else {
                submitAsync(t);
            }
            if (t.period <= 0) {
                synchronized (tasks) {
                    tasks.remove(t);
                }
            }
        }
    }

    private void submitAsync(Task t) {
        asyncPending.incrementAndGet();
        try {
            async.execute(() -> {
                try {
                    if (!t.cancelled) {
                        t.run();
                    }
                } finally {
                    asyncPending.decrementAndGet();
                }
            });
        } catch (RejectedExecutionException e) {
            asyncPending.decrementAndGet();
        }
    }

    /**
     * Unlike CraftBukkit's scheduler, which refuses a task from a disabled plugin with an
     * IllegalPluginAccessException, this one schedules tasks for any plugin, enabled or not.
     */
    private BukkitTask schedule(Plugin plugin, Runnable body, boolean sync, long delay, long period) {
        Task t = new Task(plugin, body, sync, period);
        // An async task with no delay and no period goes to the pool at once here, whereas
        // CraftBukkit's scheduler hands even an undelayed async task to its pool only at the next
        // tick.
        if (!sync && delay <= 0 && period <= 0) {
            submitAsync(t);
            return t;
        }
        t.due = tick + Math.max(1, delay);
        synchronized (tasks) {
            tasks.add(t);
        }
        return t;
    }

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return schedule(plugin, task, true, 0, 0);
    }

    @Override
    public BukkitTask runTaskAsynchronously(Plugin plugin, Runnable task) {
        return schedule(plugin, task, false, 0, 0);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, true, delay, 0);
    }

    @Override
    public BukkitTask runTaskLaterAsynchronously(Plugin plugin, Runnable task, long delay) {
        return schedule(plugin, task, false, delay, 0);
    }

    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable task, long delay, long period) {
        // Any period of 0 or less becomes 1 here, so a period of -1 repeats every tick;
        // CraftBukkit's scheduler also turns 0 into 1 but runs a task with a negative period only
        // once.
        return schedule(plugin, task, true, delay, Math.max(1, period));
    }

    @Override
    public BukkitTask runTaskTimerAsynchronously(Plugin plugin, Runnable task, long delay, long period) {
        return schedule(plugin, task, false, delay, Math.max(1, period));
    }

    @Override
    public void cancelTasks(Plugin plugin) {
        synchronized (tasks) {
            for (Task t : tasks) {
                if (t.owner == plugin) {
                    t.cancelled = true;
                }
            }
        }
    }

    /** Runs the job on the main thread (at once when already there) and answers its result. */
    public <T> T call(Callable<T> job) {
        FutureTask<T> future = new FutureTask<>(job);
        if (Thread.currentThread() == mainThread) {
            future.run();
        } else {
            if (!running) {
                throw new IllegalStateException("The server has stopped");
            }
            jobsPending.incrementAndGet();
            jobs.add(future);
        }
        try {
            return future.get();
        } catch (ExecutionException e) {
            Throwable cause = e.getCause();
            if (cause instanceof RuntimeException r) {
                throw r;
            }
            if (cause instanceof Error err) {
                throw err;
            }
            throw new IllegalStateException(cause);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    /** No job waiting or running, no async task running, no one-shot task due soon. */
    public boolean isIdle() {
        if (jobsPending.get() > 0 || asyncPending.get() > 0) {
            return false;
        }
        synchronized (tasks) {
            for (Task t : tasks) {
                if (!t.cancelled && t.period <= 0 && t.due <= tick + SOON_TICKS) {
                    return false;
                }
            }
        }
        return true;
    }

    /** Stops the main thread and the async pool (waiting a little for running tasks). */
    public void shutdown() {
        running = false;
        try {
            mainThread.join(2000);
            async.shutdown();
            async.awaitTermination(2, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
