// Stand-in for androidx.core's LocationManagerCompat (GNSS status callback part). Working stand-in:
// it registers the callback with the platform LocationManager, one wrapper per callback.
package unnamed;

import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

public final class LocationCompat {
    private LocationCompat() {
    }

    public static boolean registerGnssStatusCallback(LocationManager manager, Executor executor, AppSupportUtils callback) {
        if (Build.VERSION.SDK_INT >= 30) {
            return ApiCompat.registerGnssCallback(manager, executor, callback);
        }
        ArrayMapBase registry = GnssCallbackRegistry.callbacks;
        synchronized (registry) {
            GnssCallbackWrapper wrapper = (GnssCallbackWrapper) registry.get(callback);
            if (wrapper == null) {
                wrapper = new GnssCallbackWrapper(callback);
            }
            // Before API 30 the platform takes a Handler; the callers pass the main executor.
            if (!manager.registerGnssStatusCallback(wrapper, new Handler(Looper.getMainLooper()))) {
                return false;
            }
            registry.put(callback, wrapper);
            return true;
        }
    }

    public static void unregisterGnssStatusCallback(LocationManager manager, AppSupportUtils callback) {
        ArrayMapBase registry = GnssCallbackRegistry.callbacks;
        synchronized (registry) {
            GnssCallbackWrapper wrapper = (GnssCallbackWrapper) registry.remove(callback);
            if (wrapper != null) {
                manager.unregisterGnssStatusCallback(wrapper);
            }
        }
    }
}
