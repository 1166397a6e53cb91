/*
 * Wraps a non-null throwable as the result of a failed computation.
 */
package unnamed;

public final class FailedResult {
    public final Throwable cause;

    static {
        // Runs once when the class loads and builds an instance that it then discards.
        new FailedResult(new TaggedThrowable("Failure occurred while trying to finish a future.", (byte) 1));
    }

    public FailedResult(Throwable cause) {
        boolean generateCauses = Settable.generateCancellationCauses;
        // A null cause throws a NullPointerException here, so the field is never null.
        cause.getClass();
        this.cause = cause;
    }
}
