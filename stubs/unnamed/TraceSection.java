// Declarations only: stands for androidx.tracing Trace section helper.
package unnamed;

public final class TraceSection {
    public static void begin(String name) {
        throw new UnsupportedOperationException();
    }
}
