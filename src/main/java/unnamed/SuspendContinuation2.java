/*
 * Continuation for a suspending call on SuspendTarget. Its fields keep the call's state across a
 * suspension, and invokeSuspend stores the resumed result and calls owner.call again with this
 * continuation.
 */
package unnamed;

public final class SuspendContinuation2 extends BaseContinuation {
    public SuspendTarget next;
    public Object input;
    public Object spilledValue;
    public StateHolder state;
    public Object result;
    public int label;
    public final SuspendTarget owner;

    public SuspendContinuation2(SuspendTarget px, BaseContinuation tj) {
        super(tj);
        this.owner = px;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flag the call as a resumption of the suspended one
        this.label |= Integer.MIN_VALUE;
        return this.owner.call(null, this);
    }
}
