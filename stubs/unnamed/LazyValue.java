// Declarations only: stands for kotlin's Lazy (SynchronizedLazyImpl) holding datastore's
// SharedPreferences.
package unnamed;

public class LazyValue<T> {
    public LazyValue(Object initializer) {
    }

    /**
     * Throws here, whereas kotlin's Lazy runs the initializer once and caches the result.
     */
    public T getValue() {
        throw new UnsupportedOperationException();
    }
}
