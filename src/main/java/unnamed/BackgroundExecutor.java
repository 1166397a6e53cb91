/*
 * Runs background work on one daemon thread fed through a shared, replaceable Executor, and posts
 * work to the main looper. execute queues on that executor, so tasks run one at a time in queue
 * order. awaitIdle relies on that order to wait for the earlier tasks.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The app's background work: one worker thread ("PositionRecorder-n") that runs tasks in the order
 * they were queued, so database writes never overtake each other; and posts to the main thread.
 */
public final class BackgroundExecutor {
    private static final AtomicInteger threadCount = new AtomicInteger();

    /** The ordered background worker. Tests may replace it (e.g. with a same-thread executor). */
    public static Executor executor = Executors.newSingleThreadExecutor(runnable -> {
        // The counter gives each new worker thread a distinct number; a single-thread executor
        // makes another thread if its worker dies.
        Thread thread = new Thread(runnable, "PositionRecorder-" + threadCount.incrementAndGet());
        // As a daemon, the worker never keeps the JVM running on its own.
        thread.setDaemon(true);
        return thread;
    });

    private BackgroundExecutor() {
    }

    /** Queues a task on the background worker. */
    public static void execute(Runnable task) {
        executor.execute(task);
    }

    /** Posts a task to the main thread. */
    public static void post(Runnable task) {
        // A new Handler is made per call; the task runs later on the main thread, never inline.
        new Handler(Looper.getMainLooper()).post(task);
    }

    /**
     * Waits until every task queued on the worker before this call has run (for tests; tasks
     * they queue in turn need another call).
     */
    public static void awaitIdle() throws InterruptedException {
        // The countdown task queues behind everything already queued, so it runs only after them;
        // calling this from the worker thread itself would wait forever.
        CountDownLatch done = new CountDownLatch(1);
        executor.execute(done::countDown);
        done.await();
    }
}
