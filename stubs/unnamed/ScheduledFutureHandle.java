// Declarations only: stands for the listenable scheduled future (task + its ScheduledFuture) of
// the library RefreshScheduler. No behaviour.
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ScheduledFuture;

public final class ScheduledFutureHandle extends FutureHolder {
    public ScheduledFutureHandle(CallableFutureTask task, ScheduledFuture<?> future) {
    }

    public void addListener(Runnable listener, Executor executor) {
        throw new UnsupportedOperationException();
    }
}
