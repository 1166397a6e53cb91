// Declarations only: stands for a futures base class (AbstractFuture).
package unnamed;

public class FutureBase {
    /**
     * Throws here, whereas AbstractFuture.set completes the future and returns false if it was
     * already done.
     */
    public boolean set(Object value) {
        throw new UnsupportedOperationException();
    }

    public boolean setException(Throwable error) {
        throw new UnsupportedOperationException();
    }
}
