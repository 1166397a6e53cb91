/*
 * Holds the failure result of a cancelled continuation, using the given cause or a new
 * CancellationException when none is given, and exposes the memory offset of its volatile resumed
 * flag for access by offset.
 */
package unnamed;

import java.util.concurrent.CancellationException;

/**
 * Failure result of a continuation that was cancelled.
 */
public final class CancelledContinuation extends Failure {
    private volatile int _resumed$volatile = 0;

    public CancelledContinuation(PendingContinuation parent, Throwable cancelCause, boolean handled) {
        // A null cancelCause is replaced by a CancellationException whose message names the
        // parent.
        super((cancelCause != null) ? cancelCause : new CancellationException("Continuation " + parent + " was cancelled normally"), handled);
    }
    public static final long resumedOffset;
    static {
        try {
            resumedOffset = Unsafe2.unsafe.objectFieldOffset
                    (CancelledContinuation.class.getDeclaredField("_resumed$volatile"));
        } catch (Throwable ex) {
            // Any lookup failure propagates unchecked from the class initializer; rethrow never
            // returns normally, so the throw only satisfies the compiler.
            throw rethrow(ex);
        }
    }

    /** Rethrows any throwable without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
