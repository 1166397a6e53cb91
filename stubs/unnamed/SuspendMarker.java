// Declarations only: stands for kotlin's IntrinsicsKt COROUTINE_SUSPENDED marker.
package unnamed;

public final class SuspendMarker {
    /**
     * This is a new Object rather than kotlin's CoroutineSingletons.COROUTINE_SUSPENDED, so it
     * never equals the marker that real suspend functions return.
     */
    public static final Object COROUTINE_SUSPENDED = new Object();
}
