/*
 * Cancellation exception holding its job, equal and hashed by message, job and cause, and
 * capturing no stack trace.
 */
package unnamed;

import java.util.concurrent.CancellationException;

/**
 * Cancellation exception that remembers the job it was raised for.
 */
public final class JobCancellationException extends CancellationException {
    /**
     * Transient, so the job is skipped when the exception is serialized.
     */
    public final transient JobHandle job;

    public JobCancellationException(String message, Throwable cause, JobHandle job) {
        super(message);
        this.job = job;
        // A null cause leaves getCause() returning null.
        if (cause != null) {
            initCause(cause);
        }
    }

    @Override
    public final boolean equals(Object other) {
        // Equal to itself, or to another such exception whose message, job and cause all match
        // under Equality.areEqual.
        if (other != this) {
            if (other instanceof JobCancellationException) {
                JobCancellationException that = (JobCancellationException) other;
                if (Equality.areEqual(that.getMessage(), getMessage())
                        && Equality.areEqual(that.job, this.job)
                        && Equality.areEqual(that.getCause(), getCause())) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    // No stack trace is captured for this exception.
    @Override
    public final Throwable fillInStackTrace() {
        setStackTrace(new StackTraceElement[0]);
        return this;
    }

    @Override
    public final int hashCode() {
        String message = getMessage();
        // Mixes message, job and cause hashes with multiplier 31; a null cause adds 0.
        int result = message.hashCode() * 31;
        result = (job.hashCode() + result) * 31;
        Throwable cause = getCause();
        return result + (cause != null ? cause.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return super.toString() + "; job=" + job;
    }
}
