// Declarations only: stands for gms/guava Preconditions.
package unnamed;

public final class Preconditions {
    public static Object checkNotNull(Object value) {
        throw new UnsupportedOperationException();
    }
}
