// Declarations only: stands for guava's AbstractFuture (TrustedFuture) base of the library
// TaskRunnable2 (TrustedListenableFutureTask). No behaviour.
package unnamed;

public abstract class BaseTask2 {
    protected String pendingToString() {
        throw new UnsupportedOperationException();
    }

    /**
     * Throws here, while Guava fails the future and returns whether this call completed it.
     */
    protected boolean setException(Throwable throwable) {
        throw new UnsupportedOperationException();
    }
}
