// Declarations only: stands for Dagger's DoubleCheck/Providers helpers.
package unnamed;

public final class Providers {
    public static Getter provider(Object instance) {
        throw new UnsupportedOperationException();
    }
}
