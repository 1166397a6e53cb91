// Declarations only: stands for a library Log wrapper (e).
package unnamed;

public final class Logger {
    public static void e(String message) {
        throw new UnsupportedOperationException();
    }

    public static void fail(String message) {
        throw new UnsupportedOperationException();
    }
}
