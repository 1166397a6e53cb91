/*
 * Turns one input value into a result, and which action runs depends on the kind byte given at
 * construction. Kinds 0 to 5 each cast the held target to a different type, and any other kind
 * calls a factory. Some kinds build a string or a replacement record, while others act on the
 * target only for a side effect and return the shared unit value.
 */
package unnamed;

import android.util.Log;

public final class DispatchHandler implements ValueFormatter {
    public final byte kind;
    public final Object target;

    public DispatchHandler(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * The completion argument is not stored, and the kind is always 2, so this handler cancels the
     * job whenever it is invoked.
     */
    public DispatchHandler(CancellableJob target, CompletionSource completion) {
        this.kind = (byte) 2;
        this.target = target;
    }

    @Override
    public final Object handle(Object value) {
        byte kind = this.kind;
        q61 unit = q61.a;
        Object held = this.target;
        // A target or value of the wrong type for the chosen kind causes a ClassCastException at
        // the cast.
        switch (kind) {
            case 0:
                // Compares by reference, so that printing a collection that contains itself does
                // not recurse without end.
                return value == ((BaseCollection) held) ? "(this Collection)" : String.valueOf(value);
            case 1:
                SessionDataHandler handler = (SessionDataHandler) held;
                StoreCorruptedException exception = (StoreCorruptedException) value;
                exception.getClass();
                Log.w("FirebaseSessions", "CorruptionException in session data DataStore", exception);
                // Recovers from a corrupted data store by logging a warning and returning a fresh
                // record that holds a newly generated session, with its other two fields set to
                // null.
                return new SessionRecord(handler.sessionGenerator.newSession(null), null, null);
            case 2:
                CancellableJob job = (CancellableJob) held;
                Throwable e = (Throwable) value;
                // The throwable is ignored, and any failure only cancels the job.
                job.cancel(null);
                return unit;
            case 3:
                GeneratedDescriptor descriptor = (GeneratedDescriptor) held;
                int index = (Integer) value;
                // For index 2 this gives the third element name, then ": " and the name of that
                // element's descriptor.
                return descriptor.elementNames[index] + ": " + descriptor.elementDescriptor(index).name();
            case 4:
                HandlerSlot slot = (HandlerSlot) held;
                HandlerEntry entry = (HandlerEntry) value;
                entry.getClass();
                slot.handler = entry;
                return unit;
            case 5:
                ReleaseHandle handle = (ReleaseHandle) held;
                ((ReleaseEvent) value).getClass();
                handle.release();
                return unit;
            // Covers every kind above 5, and a null value throws a NullPointerException here
            // before the factory is called.
            default:
                ValueFactory factory = (ValueFactory) held;
                value.getClass();
                return factory.create();
        }
    }
}
