// Declarations only: stands for kotlin's error helpers.
package unnamed;

public final class Errors {
    public static void illegalState(String message) {
        throw new UnsupportedOperationException();
    }

    public static void fail() {
        throw new UnsupportedOperationException();
    }
}
