/*
 * Callbacks for a GNSS source, one for each kind of update.
 */
package unnamed;

import android.location.Location;

/** Receives what a GnssMonitor hears: satellite status updates and location fixes. */
public interface PositionListener {
    void onSatelliteStatus(GnssStatusEvent event);

    void onLocationChanged(Location location);
}
