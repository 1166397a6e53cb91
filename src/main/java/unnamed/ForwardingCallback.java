/*
 * Stores each value it receives into a shared holder and then stops the caller by throwing.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class ForwardingCallback implements SuspendReceiver {
    public final byte kind;
    public final ValueHolder target;

    public ForwardingCallback(ValueHolder target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object value, Continuation continuation) {
        byte kind = this.kind;
        ValueHolder target = this.target;
        // Both branches do the same thing: they write the value and throw an AbortException that
        // carries this receiver, so invoke never returns normally.
        switch (kind) {
            case 0:
                target.value = value;
                throw new AbortException(this);
            default:
                ValueHolder obj = target;
                obj.value = value;
                throw new AbortException(this);
        }
    }
}
