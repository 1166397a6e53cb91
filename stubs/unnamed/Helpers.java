// Declarations only: stands for kotlin's ResultKt helpers (throwOnFailure).
package unnamed;

public final class Helpers {
    /** kotlinx BuildersKt.withContext, as SuspendCollector calls it. */
    public static Object withContext(Object context, Object block, Object continuation) {
        throw new UnsupportedOperationException();
    }

    public static void throwOnFailure(Object result) {
        throw new UnsupportedOperationException();
    }
}
