// Declarations only: stands for kotlinx.coroutines CancellableContinuation as the play-services await bridge resumes it.
package unnamed;

public class CancellableWaiter {
    /**
     * Throws and returns nothing, while kotlinx's cancel returns whether this call cancelled it.
     */
    public void cancel(Throwable cause) {
        throw new UnsupportedOperationException();
    }

    public void resumeWith(Object result) {
        throw new UnsupportedOperationException();
    }
}
