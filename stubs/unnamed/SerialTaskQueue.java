// Stand-in for Crashlytics' worker: runs submitted tasks one at a time, in order, on a daemon
// thread.
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

public final class SerialTaskQueue {
    private final ExecutorService executor;

    public SerialTaskQueue(final String threadName) {
        this.executor = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, threadName);
            thread.setDaemon(true);
            return thread;
        });
    }

    public final Future<?> submit(Runnable task) {
        return executor.submit(task);
    }
}
