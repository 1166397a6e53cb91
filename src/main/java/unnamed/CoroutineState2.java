/*
 * Holds the state of one suspended call on SuspendHost: on resume it stores the result, sets the
 * sign bit of label and passes itself to the host's suspend again.
 */
package unnamed;

// Continuation state for a suspending call into SuspendHost.
public final class CoroutineState2 extends BaseContinuation {
    public final SuspendHost scope;
    public int label;
    public CancellableJob coroutineContext;
    public Object result;
    public SuspendHost caller;


    public CoroutineState2(SuspendHost completion, BaseContinuation  logContinuation) {
        super(logContinuation);
        this.scope = completion;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        label |= Integer.MIN_VALUE;
        return this.scope.suspend(this);
    }
}
