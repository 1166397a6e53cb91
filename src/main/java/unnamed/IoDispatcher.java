/*
 * Shared executor that names itself Dispatchers.IO and sends each task through u. A size-limited
 * dispatcher is built once when the class loads.
 */
package unnamed;

import java.util.concurrent.Executor;

public final class IoDispatcher extends jw implements Executor {
    public static final IoDispatcher INSTANCE = new IoDispatcher();
    public static final Dispatcher limitedDispatcher;

    static {
        t61 dispatchers = t61.l;
        int processorCount = PropertyDefaults.processorCount;
        // at least 64 threads
        if (processorCount < 64) {
            processorCount = 64;
        }
        // On a four-processor device the floor raises 4 to 64. That count goes with the property
        // name to the lookup, and its result sizes the limited dispatcher.
        limitedDispatcher = dispatchers.w(GpxUtils.systemIntProperty(processorCount, 12, "kotlinx.coroutines.io.parallelism"));
    }

    @Override
    public final void close() {
        // The single static instance is shared, so it refuses to be closed.
        throw new IllegalStateException("Cannot be invoked on Dispatchers.IO");
    }

    @Override
    public final void execute(Runnable runnable) {
        u(EmptyResult.EMPTY, runnable);
    }

    public final String toString() {
        return "Dispatchers.IO";
    }
}
