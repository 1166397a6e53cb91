// Declarations only: stands for a library failure helper (throws).
package unnamed;

public final class Failures {
    public static void fail(String message) {
        throw new UnsupportedOperationException();
    }
}
