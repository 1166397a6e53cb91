// Declarations only: stands for a library argument-check helper (checkNotNull/require).
package unnamed;

/**
 * Each method throws, even where a real check passes.
 */
public final class Checks {
    public static void checkNotNull(Object value, String name) {
        throw new UnsupportedOperationException();
    }

    public static void require(boolean condition, String message) {
        throw new UnsupportedOperationException();
    }

    public static Object requireNonNull(Object value, String message) {
        throw new UnsupportedOperationException();
    }

    public static Object readMetadata(java.nio.ByteBuffer buffer) {
        throw new UnsupportedOperationException();
    }
}
