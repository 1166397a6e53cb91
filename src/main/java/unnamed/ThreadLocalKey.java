/*
 * Uses a ThreadLocal as a key whose value semantics are delegated to that ThreadLocal.
 */
package unnamed;

public final class ThreadLocalKey implements KeyFilter {
    public final ThreadLocal threadLocal;

    public ThreadLocalKey(ThreadLocal threadLocal) {
        this.threadLocal = threadLocal;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ThreadLocalKey)) {
            return false;
        }
        ThreadLocalKey key = (ThreadLocalKey) other;
        // Two keys are equal when they wrap equal ThreadLocal objects, and the check also handles
        // null.
        if (!GpxUtils.equalsNullable(this.threadLocal, key.threadLocal)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Agrees with equals, but throws a NullPointerException if the wrapped ThreadLocal is
        // null.
        return this.threadLocal.hashCode();
    }

    @Override
    public final String toString() {
        return "ThreadLocalKey(threadLocal=" + this.threadLocal + ")";
    }
}
