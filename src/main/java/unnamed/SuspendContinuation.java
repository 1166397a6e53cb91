/*
 * Holds the suspended state of the owner task's execute call and re-enters it with the result when
 * the continuation resumes.
 */
package unnamed;

public final class SuspendContinuation extends BaseContinuation {
    public CancellableJob callback;
    public boolean ready;
    public Object result;
    public int state;
    public final SuspendingTask owner;

    public SuspendContinuation(SuspendingTask owner, BaseContinuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object resumeWith(Object result) {
        this.result = result;
        // Sets the top bit of the state and keeps the lower bits, which lets execute tell a
        // resumption apart from a first call.
        state |= Integer.MIN_VALUE;
        return owner.execute(null, this);
    }
}
