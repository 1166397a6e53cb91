// Declarations only: stands for a flogger/guava assertion helper.
package unnamed;

public final class Assertions {
    public static void fail(String message) {
        throw new UnsupportedOperationException();
    }
}
