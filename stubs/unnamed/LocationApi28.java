// Stand-in for androidx.core's LocationManagerCompat API 28 helper. Working stand-in.
package unnamed;

import android.location.LocationManager;

public final class LocationApi28 {
    private LocationApi28() {
    }

    public static boolean isLocationEnabled(LocationManager manager) {
        return manager.isLocationEnabled();
    }
}
