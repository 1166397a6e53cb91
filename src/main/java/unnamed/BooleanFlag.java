/*
 * Holds a boolean configuration flag with a fixed default and a volatile current value, so a write
 * is seen at once by other threads; both values pass through the base class as boxed Booleans.
 */
package unnamed;

public final class BooleanFlag extends ConfigFlag {
    public final boolean defaultValue;
    /**
     * Starts as false, not as defaultValue, until setValue runs.
     */
    public volatile boolean value;

    public BooleanFlag(String str, SignatureChecker signatureChecker, boolean z) {
        super(str, signatureChecker);
        this.defaultValue = z;
    }

    @Override
    public final Object getDefault() {
        return Boolean.valueOf(this.defaultValue);
    }

    @Override
    public final Object getValue() {
        return Boolean.valueOf(this.value);
    }

    @Override
    public final void setValue(Object obj) {
        // A non-Boolean argument throws ClassCastException, and null throws NullPointerException.
        this.value = ((Boolean) obj).booleanValue();
    }
}
