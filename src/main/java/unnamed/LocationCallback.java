/*
 * The interface through which each dispatched location fix reaches a listener.
 */
package unnamed;

import android.location.Location;

/**
 * Receives each GPS fix the hub dispatches to its active listeners.
 */
public interface LocationCallback {
    void onLocation(Location location);
}
