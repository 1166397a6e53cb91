/*
 * Adapts three-argument callbacks to one of three actions chosen by kind, and always returns Unit.
 * Kind 0 hands the first argument, as a Throwable, to a DispatchHandler. Kind 1 clears a
 * CancellableJob's owner and releases it, and any other kind releases a Job. The third argument is
 * cast to ContextChain in every case, so callers must pass one.
 */
package unnamed;

import kotlin.Unit;

public final class CoroutineInvoker implements TripleFunction {
    public final byte kind;
    public final Object target;

    public CoroutineInvoker(CancellableJob job, CompletionCallback completionCallback) {
        this.kind = (byte) 1;
        this.target = job;
    }

    @Override
    public final Object combine(Object p1, Object p2, Object p3) {
        ContextChain context = (ContextChain) p3;
        Unit result = Unit.INSTANCE;
        byte kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0 -> {
                DispatchHandler listener = (DispatchHandler) target;
                final Throwable cause = (Throwable) p1;
                listener.handle(cause);
                return result;
            }
            case 1 -> {
                final CancellableJob cont = (CancellableJob) target;
                final Throwable cause = (Throwable) p1;
                final Unit unitCast = (Unit) p2;

                // The owner is cleared through the shared atomic updater before release, so the
                // job is already unowned when release runs.
                CancellableJob.ownerUpdater.set(cont, null);
                cont.release(null);
                return result;
            }
            default -> {
                final Job job = (Job) target;
                final Unit unitCast = (Unit) p2;

                job.release();
                return result;
            }
        }
    }

    /**
     * With this constructor the caller must pass a target whose type matches the kind, for example
     * a DispatchHandler with kind 0, or the cast in combine fails.
     */
    public CoroutineInvoker(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }
}
