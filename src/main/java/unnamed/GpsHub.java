/*
 * Keeps one GPS hub per application context. The hub owns a LocationRouter and a GnssCallback,
 * each built with a reference back to it, and listener lists for fixes and sky updates. start
 * registers them with LocationManager on the main looper. running and callbackRegistered record
 * what is registered, so repeated starts do not register twice.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

/**
 * The screens' GPS source, one per application: while the app is in the foreground it listens to
 * the GPS provider and the satellite status, and hands fixes and sky updates to its listeners.
 * BackgroundTask kind 7 turns it off once the app is in the background.
 */
public final class GpsHub {
    private static GpsHub instance;

    public final Context context;
    public final LocationManager locationManager;
    public final LocationRouter locationListener;
    public final GnssCallback statusCallback;
    public final List<ListenerHolder> listeners = new ArrayList<>();
    public final List<SkyListenerEntry> skyListeners = new ArrayList<>();

    public boolean running;
    public boolean callbackRegistered;
    public boolean firstFixLogged;
    public long startElapsed;
    public Location lastLocation;
    public Location pendingFix;
    public long lastFixElapsed;
    public int skyUpdates;
    public GnssStatusEvent lastEvent;
    public long lastEventTime;

    private GpsHub(Context context) {
        this.context = context;
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.locationListener = new LocationRouter(this, (byte) 0);
        this.statusCallback = new GnssCallback(this, (byte) 0);
    }

    public static synchronized GpsHub getInstance(Context context) {
        // The application context is kept, so the hub does not hold on to a screen.
        Context appContext = context.getApplicationContext();
        // A new application object (a new process) gets its own hub.
        if (instance == null || instance.context != appContext) {
            // Also replaces the hub when a different application context arrives; the old hub is
            // not stopped here.
            instance = new GpsHub(appContext);
        }
        return instance;
    }

    public static void start(Context context) {
        getInstance(context).start();
    }

    /**
     * Starts GPS updates and the satellite status. Without a location permission it only logs;
     * it does nothing when already running.
     */
    public final void start() {
        if (running) return;
        // Either fine or coarse location permission is enough; only when both are missing does
        // start give up.
        if (QueryRunner.checkPermission(context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED
                && QueryRunner.checkPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            Logger2.d("gps hub : no location permission, not started");
            return;
        }
        if (locationManager == null) {
            Logger2.warn("gps hub : no location service");
            return;
        }
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0.0f, locationListener, Looper.getMainLooper());
            // running is set only after requestLocationUpdates succeeds, so a failed start can be
            // retried.
            running = true;
            // Per-start counters are reset so the first fix and sky counts are measured from this
            // start.
            firstFixLogged = false;
            skyUpdates = 0;
            startElapsed = SystemClock.elapsedRealtime();
            if (!callbackRegistered) {
                // The status callback is registered at most once. If registration returns false,
                // the next start tries again.
                callbackRegistered = LocationCompat.registerGnssStatusCallback(locationManager, QueryRunner.getMainExecutor(context), statusCallback);
            }
            Logger2.info("gps hub : on");
        } catch (SecurityException | IllegalArgumentException e) {
            // Permission or provider errors leave running false.
            Logger2.warn("gps hub : not started : " + e);
        }
    }
}
