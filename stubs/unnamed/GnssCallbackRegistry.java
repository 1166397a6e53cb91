// Stand-in for the static listener map of androidx.core's LocationManagerCompat (callback -> platform
// wrapper). Working stand-in.
package unnamed;

public final class GnssCallbackRegistry {
    public static final ArrayMapBase callbacks = new ArrayMapBase();

    private GnssCallbackRegistry() {
    }
}
