/*
 * Wraps LocationManager for one screen. start registers this object for GNSS status and 1 s GPS
 * fixes on the main looper, and forwards both to the PositionListener. The started flag makes
 * start and stop idempotent and pairs every registration with one removal.
 */
package unnamed;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

/**
 * Listens to the GPS for a screen: satellite status and fixes go to the listener while started.
 * start and stop may be called any number of times.
 */
public final class GnssMonitor extends GnssStatus.Callback implements LocationListener {
    public final Activity activity;
    public final PositionListener listener;
    public final LocationManager locationManager;
    public boolean started;

    public GnssMonitor(Activity activity, PositionListener listener) {
        this.activity = activity;
        this.listener = listener;
        this.locationManager = activity.getSystemService(LocationManager.class);
    }

    public boolean hasPermission() {
        // Only fine location counts; coarse permission alone does not start this monitor.
        return this.activity.checkSelfPermission("android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED;
    }

    /** Whether the GPS provider is switched on. */
    public boolean isLocationEnabled() {
        LocationManager manager = this.locationManager;
        if (manager == null) {
            return false;
        }
        try {
            // Any exception from the provider query counts as switched off.
            return manager.isProviderEnabled("gps");
        } catch (Exception e) {
            Logger2.info("isLocationEnabled : " + e.getMessage());
            return false;
        }
    }

    public void start() {
        LocationManager manager = this.locationManager;
        // started can become true only when manager is non-null, which lets stop use
        // locationManager without a null check.
        if (this.started || manager == null || !hasPermission()) {
            return;
        }
        try {
            manager.registerGnssStatusCallback(this, new Handler(Looper.getMainLooper()));
            // Updates every 1000 ms with a 0 m minimum distance, so a stationary device still
            // reports.
            manager.requestLocationUpdates("gps", 1000L, 0.0f, this, Looper.getMainLooper());
            this.started = true;
            Logger2.d("satellite view : listening");
        } catch (SecurityException | IllegalArgumentException e) {
            // Undoes a status callback that may already be registered, so a failed start leaves
            // nothing listening. started stays false, so a later start retries.
            manager.unregisterGnssStatusCallback(this);
            Logger2.info("satellite view : " + e.getMessage());
        }
    }

    public void stop() {
        if (!this.started) {
            return;
        }
        // Cleared first, so a repeated stop returns early even if an unregister call throws.
        this.started = false;
        this.locationManager.unregisterGnssStatusCallback(this);
        this.locationManager.removeUpdates(this);
        Logger2.d("satellite view : stopped");
    }

    @Override
    public void onSatelliteStatusChanged(GnssStatus status) {
        // Each status is wrapped in a new GnssStatusEvent before it reaches the listener.
        this.listener.onSatelliteStatus(new GnssStatusEvent(status));
    }

    @Override
    public void onLocationChanged(Location location) {
        this.listener.onLocationChanged(location);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
