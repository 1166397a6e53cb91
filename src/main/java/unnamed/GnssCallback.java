/*
 * Adapts GNSS engine callbacks to one of two owners, chosen by the kind byte. With kind 0 the
 * owner is a GpsHub: sky updates are counted, logged now and then, cached with their time and
 * passed to the active sky listeners. Any other kind treats the owner as a LocationService: sky
 * updates are converted and copied into its watchdog, while start, stop and first-fix events are
 * logged, but only for kind 1. The watchdog may be null, and each LocationService branch checks
 * for that before touching it.
 */
package unnamed;

import android.os.SystemClock;

import com.quadatix.positionrecorder.LocationService;

import java.util.ArrayList;

public final class GnssCallback extends AppSupportUtils {
    public final byte kind;
    public final Object owner;

    public GnssCallback(Object owner, byte kind) {
        super(0);
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public void onFailure(int timeToFixMs) {
        switch (this.kind) {
            case 1:
                if (((LocationService) this.owner).watchdog != null) {
                    Logger2.d("watch : GNSS first fix, time to fix " + timeToFixMs + " ms");
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public final void onSatelliteStatusChanged(GnssStatusEvent event) {
        switch (this.kind) {
            case 0:
                GpsHub hub = (GpsHub) this.owner;
                // The counter rises by one on each update, so it counts the updates this hub has
                // seen.
                int updates = hub.skyUpdates + 1;
                hub.skyUpdates = updates;
                // Log only the first few sky updates and every 30th one after that.
                if (updates <= 3 || updates % 30 == 0) {
                    // Counts how many of the visible satellites the receiver used in its fix.
                    int count = 0;
                    for (int index = 0; index < event.status.getSatelliteCount(); index++) {
                        if (event.status.usedInFix(index)) {
                            count++;
                        }
                    }
                    // With the filter above, the updates numbered 1, 2, 3, 30, 60 and so on are
                    // logged, each with the time since the hub started and the satellites in view
                    // and in use.
                    Logger2.d("gps hub : sky #" + hub.skyUpdates + " after " + (SystemClock.elapsedRealtime() - hub.startElapsed) + " ms : " + event.status.getSatelliteCount() + " in view, " + count + " used");
                }
                // Keeps the latest event and when it arrived.
                hub.lastEvent = event;
                hub.lastEventTime = SystemClock.elapsedRealtime();
                // Iterates over a copy of the list, so a listener that adds or removes listeners
                // during its callback does not disturb this loop.
                ArrayList list = new ArrayList(hub.skyListeners);
                int size = list.size();
                int position = 0;
                while (position < size) {
                    Object item = list.get(position);
                    position++;
                    Registration registration = ((SkyListenerEntry) item).registration;
                    // Registrations that are no longer active stay in the list but are skipped.
                    if (registration.active) {
                        ((SkyListener) registration.listener).onSkyUpdate(event);
                    }
                }
                return;
            default:
                ((LocationService) this.owner).gnssStatus = GnssSkyStatus.fromGnssStatus(event);
                LocationService locationService = (LocationService) this.owner;
                GpsWatchdog gpsWatchdog = locationService.watchdog;
                if (gpsWatchdog != null) {
                    GnssSkyStatus gnssSkyStatus = locationService.gnssStatus;
                    // A satellite update also marks the engine as started, even if no start
                    // callback was seen.
                    gpsWatchdog.lastSatelliteTime = SystemClock.elapsedRealtime();
                    gpsWatchdog.usedSatellites = gnssSkyStatus.usedCount;
                    gpsWatchdog.visibleSatellites = gnssSkyStatus.totalCount;
                    gpsWatchdog.engineStarted = true;
                    return;
                }
                return;
        }
    }

    @Override
    public void onStart() {
        // Only kind 1 reacts, and only when a watchdog exists.
        switch (this.kind) {
            case 1:
                GpsWatchdog gpsWatchdog = ((LocationService) this.owner).watchdog;
                if (gpsWatchdog != null) {
                    gpsWatchdog.engineStarted = true;
                    Logger2.d("watch : GNSS engine started");
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void onFinish() {
        switch (this.kind) {
            case 1:
                LocationService locationService = (LocationService) this.owner;
                // Clears the sky status on stop, whether or not a watchdog exists.
                locationService.gnssStatus = GnssSkyStatus.EMPTY;
                GpsWatchdog gpsWatchdog = locationService.watchdog;
                if (gpsWatchdog != null) {
                    gpsWatchdog.engineStarted = false;
                    // Logged at error level, together with the device state that the watchdog
                    // reports.
                    Logger2.e("watch : GNSS engine stopped - ".concat(gpsWatchdog.describeDeviceState()));
                    return;
                }
                return;
            default:
                return;
        }
    }
}
