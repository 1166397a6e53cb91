// Declarations only: stands for guava's TrustedListenableFutureTask built from a Callable by the
// library RefreshScheduler. No behaviour.
package unnamed;

import java.util.concurrent.Callable;

public final class CallableFutureTask implements Runnable {
    public CallableFutureTask(Callable<?> callable) {
    }

    @Override
    public void run() {
        // Throws here, while Guava's task runs the callable and completes with its result.
        throw new UnsupportedOperationException();
    }
}
