/*
 * Computes a value once from a delegate and caches it for every later call, using double-checked
 * locking so that only the first caller pays for the computation. After that the delegate is
 * released, and toString reports the cached value in its place.
 */
package unnamed;

import java.util.Objects;

public final class MemoizedSupplier implements Getter {
    /**
     * Must be set before the first get; it is cleared once the value has been computed.
     */
    public volatile Getter delegate;
    public volatile boolean initialized;
    /**
     * Not volatile; it is written before the volatile flag, so any thread that sees initialized as
     * true also sees the value.
     */
    public Object value;

    @Override
    public final Object get() {
        // The fast path reads only the volatile flag and takes no lock.
        if (!this.initialized) {
            synchronized (this) {
                // The check is repeated under the lock so that two racing threads compute the
                // value only once.
                if (!this.initialized) {
                    final Getter delegate = this.delegate;
                    Objects.requireNonNull(delegate);
                    final Object value = delegate.get();
                    this.value = value;
                    // The flag is set after the value and before the delegate is dropped, so the
                    // value stays reachable throughout.
                    this.initialized = true;
                    this.delegate = null;
                    return value;
                }
            }
        }
        return this.value;
    }

    @Override
    public final String toString() {
        Object delegate = this.delegate;
        // Before the first get this prints the delegate; afterwards it prints the computed value.
        if (delegate == null) {
            final String value = String.valueOf(this.value);
            delegate = new StringBuilder(value.length() + 25).append("<supplier that returned ").append(value).append(">").toString();
        }
        final String valueOf = String.valueOf(delegate);
        return new StringBuilder(valueOf.length() + 19).append("Suppliers.memoize(").append(valueOf).append(")").toString();
    }
}
