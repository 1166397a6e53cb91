package unnamed;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;

import com.quadatix.positionrecorder.LocationService;

import java.util.ArrayList;

/**
 * One listener serves two owners: kind 0 routes to a GpsHub, any other kind to a LocationService,
 * and target must be of the matching type.
 */
public final class LocationRouter implements LocationListener {
    public final byte kind;
    public final Object target;

    public LocationRouter(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    private final void logEvent(String msg) {
    }

    private final void onGpsStatus(String provider, int state, Bundle extras) {
    }

    private final void onGpsStatusCode(String provider, int code, Bundle extras) {
    }

    @Override
    public final void onLocationChanged(Location location) {
        float speed;
        switch (this.kind) {
            case 0:
                GpsHub gpsHub = (GpsHub) this.target;
                // Logs only the first fix per hub, with the time since startElapsed.
                if (!gpsHub.firstFixLogged) {
                    gpsHub.firstFixLogged = true;
                    Logger2.info(new StringBuilder("gps hub : first fix after ").append(SystemClock.elapsedRealtime() - gpsHub.startElapsed).append(" ms, accuracy ").append(location.hasAccuracy() ? location.getAccuracy() : -1.0f).append(" m").toString());
                }
                gpsHub.lastLocation = location;
                gpsHub.lastFixElapsed = SystemClock.elapsedRealtime();
                // Iterates a copy so callbacks may add or remove listeners during dispatch without
                // disturbing the loop.
                ArrayList snapshot = new ArrayList<>(gpsHub.listeners);
                int index = 0;
                int size = snapshot.size();
                while (index < size) {
                    Object o = snapshot.get(index);
                    index++;

                    ListenerEntry entry = ((ListenerHolder) o).entry;

                    // Inactive entries stay in the list but receive nothing.
                    if (entry.active) {
                        ((LocationCallback) entry.callback).onLocation(location);
                    }
                }
                return;
            default:
                LocationService service = (LocationService) this.target;

                // Fixes that arrive while not recording or while paused are dropped: no stats, no
                // save, no broadcast.
                if (service.isRecording() && !service.paused) {

                    // A fix arrived: clear the no-fix watchdog and log how old the fix is.
                    GpsWatchdog gpsWatchdog = service.watchdog;
                    // Throws if the watchdog is null, before any session state is touched.
                    gpsWatchdog.getClass();
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // A nonzero noFixSince means the watchdog was in its no-fix state, so the
                    // counters are reset and the notification is refreshed.
                    if (gpsWatchdog.noFixSince != 0L) {
                        // Fix age is now minus the fix timestamp, both in elapsed-realtime
                        // nanoseconds, divided down to milliseconds.
                        long ageMs = (SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos()) / 1_000_000L;
                        StringBuilder sb = new StringBuilder("watch : fix back after ");
                        sb.append(GpsWatchdog.formatSeconds(elapsedRealtime - gpsWatchdog.noFixSince));
                        sb.append(" without one, ");
                        sb.append(gpsWatchdog.askCount);
                        sb.append(" new ask(s), fix ");
                        sb.append(GpsWatchdog.formatSeconds(ageMs));
                        sb.append(" old - ");
                        sb.append(gpsWatchdog.describeDeviceState());
                        Logger2.warn(sb.toString());
                        gpsWatchdog.noFixSince = 0L;
                        gpsWatchdog.askCount = 0;
                        gpsWatchdog.lastFixTime = elapsedRealtime;
                        LocationService service2 = (LocationService) gpsWatchdog.holder.target;
                        service2.updateNotification(service2.currentLocation, true);
                    } else {
                        gpsWatchdog.lastFixTime = elapsedRealtime;
                    }
                    GnssSkyStatus gnssSkyStatus = service.gnssStatus;
                    LocationFix locationPoint = LocationService.toFix(location, gnssSkyStatus);
                    locationPoint.sessionId = service.session.id;
                    // The point is queued for background storage, tagged with the session id,
                    // before the session stats below change.
                    BackgroundExecutor.execute(new TaskRunnable(service, locationPoint, (byte) 11));
                    // The first recorded fix becomes the session start. An address lookup runs
                    // only when resolve_addresses is set.
                    if (service.previousLocation == null) {
                        service.previousLocation = location;
                        service.session.startPlace = location.getLatitude() + ", " + location.getLongitude();
                        int i2 = service.session.id;

                        AddressCallback addressCallback = new AddressCallback(service, i2, (byte) 0);
                        if (service.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE).getBoolean("resolve_addresses", false)) {
                            TaskRunnable3 asyncTask = new TaskRunnable3(service, location, addressCallback, (byte) 2);
                            BackgroundExecutor.executor.execute(asyncTask);
                        }
                    }
                    service.pointCount++;
                    Location previousLocation = service.currentLocation;
                    if (previousLocation != null) {
                        // Distance sums straight-line hops between consecutive fixes, so the first
                        // fix adds nothing.
                        service.distanceMeters += (double) previousLocation.distanceTo(location);
                    }
                    service.currentLocation = location;
                    SessionRecord session = service.session;
                    session.cumulativeDistance = service.distanceMeters;
                    // previousLocation was set above on the first fix, so it is non-null here.
                    session.directDistance = service.previousLocation.distanceTo(location);
                    session.numberOfRecords = service.pointCount;
                    session.endTime = System.currentTimeMillis();

                    service.session.endPlace = location.getLatitude() + ", " + location.getLongitude();
                    if (location.hasAltitude()) {
                        double altitude = location.getAltitude();
                        if (altitude > session.maxAltitude) {
                            session.maxAltitude = location.getAltitude();
                        }
                    }
                    // Speeds below 0.8 m/s, or a missing speed, count as standing still.
                    if (!location.hasSpeed() || location.getSpeed() < 0.8f) {
                        speed = 0.0f;
                    } else {
                        speed = location.getSpeed();
                    }
                    if (speed > session.maxSpeed) {
                        session.maxSpeed = speed;
                    }
                    float f = locationPoint.accuracy;
                    // A negative accuracy means unknown and is skipped. A negative minAccuracy
                    // means no minimum has been stored yet.
                    if (f >= 0.0f) {
                        float f2 = session.bestAccuracy;
                        if (f2 < 0.0f || f < f2) {
                            session.bestAccuracy = f;
                        }
                        if (f > session.worstAccuracy) {
                            session.worstAccuracy = f;
                        }
                    }
                    int i3 = gnssSkyStatus.usedCount;
                    if (i3 > session.maxSatellitesUsed) {
                        session.maxSatellitesUsed = i3;
                    }
                    StringBuilder sb2 = new StringBuilder();

                    // Collect the constellation letters that report at least one used satellite.
                    for (String str : gnssSkyStatus.summary.split(" ")) {
                        // Tokens read as one letter, a count, char 47 ('/'), then more; e.g.
                        // "G5/12" adds G while "R0/8" does not. A letter is added once.
                        if (str.length() >= 2) {
                            String substring = str.substring(0, 1);
                            int indexOf = str.indexOf(47);
                            if (indexOf > 1) {
                                try {
                                    if (Integer.parseInt(str.substring(1, indexOf)) > 0 && sb2.indexOf(substring) < 0) {
                                        if (sb2.length() > 0) {
                                            sb2.append(' ');
                                        }
                                        sb2.append(substring);
                                    }
                                } catch (NumberFormatException ignored) {
                                }
                            }
                        }
                    }
                    String sb3 = sb2.toString();
                    if (!sb3.isEmpty()) {
                        String s = session.constellationsSeen;
                        // Merges this fix's letters into the session's space-separated set without
                        // duplicates.
                        StringBuilder sb4 = new StringBuilder(s == null ? "" : s);
                        for (String str2 : sb3.split(" ")) {
                            if (sb4.indexOf(str2) < 0) {
                                if (sb4.length() > 0) {
                                    sb4.append(' ');
                                }
                                sb4.append(str2);
                            }
                        }
                        session.constellationsSeen = sb4.toString();
                    }
                    if (location.hasAltitude()) {
                        double altitude2 = location.getAltitude();
                        long elapsedRealtimeNanos = location.getElapsedRealtimeNanos();
                        // Vertical speed is the altitude change per second since the last altitude
                        // fix. A gap of 120 s or more resets it to NaN, and a gap of 0.2 s or less
                        // leaves it unchanged. Each new value moves 30% toward the raw rate; e.g.
                        // 100 m to 103 m over 2 s is 1.5 m/s, and a previous 0.5 becomes 0.8.
                        if (!Double.isNaN(service.lastAccuracy)) {
                            double d = ((double) (elapsedRealtimeNanos - service.lastPointTime)) / 1.0E9d;
                            if (d >= 120.0d) {
                                service.lastAltitude = Float.NaN;
                            } else if (d > 0.2d) {
                                float f3 = (float) ((altitude2 - service.lastAccuracy) / d);
                                if (!Float.isNaN(service.lastAltitude)) {
                                    float f4 = service.lastAltitude;
                                    f3 = ((f3 - f4) * 0.3f) + f4;
                                }
                                service.lastAltitude = f3;
                            }
                        }
                        // lastAccuracy and lastPointTime hold this fix's altitude and timestamp for
                        // the next rate.
                        service.lastAccuracy = altitude2;
                        service.lastPointTime = elapsedRealtimeNanos;
                        // Ascent uses a 5 m dead band around the reference altitude in lastSpeed.
                        // A climb of at least 5 m adds to maxSpeed and moves the reference, and a
                        // drop of at least 5 m only moves it. E.g. with a reference of 100, 104
                        // does nothing, 106 adds 6, then 100 resets the reference.
                        if (Double.isNaN(service.lastSpeed)) {
                            service.lastSpeed = altitude2;
                        } else {
                            double d2 = service.lastSpeed;
                            double d3 = altitude2 - d2;
                            if (d3 >= 5.0d) {
                                service.maxSpeed = d3 + service.maxSpeed;
                                service.lastSpeed = altitude2;
                            } else if (d2 - altitude2 >= 5.0d) {
                                service.lastSpeed = altitude2;
                            }
                        }
                    }
                    // Saves only when at least 5000 ms have passed since lastSaveTime.
                    if (System.currentTimeMillis() - service.lastSaveTime >= 5000) {
                        service.persistSession(service.session);
                    }
                    Intent intent = new Intent("LOCATION_UPDATE");
                    // Limits delivery to receivers in this app's own package.
                    intent.setPackage(service.getPackageName());
                    intent.putExtra("latitude", location.getLatitude());
                    intent.putExtra("longitude", location.getLongitude());
                    float speed2;
                    if (!location.hasSpeed() || location.getSpeed() < 0.8f) {
                        speed2 = 0.0f;
                    } else {
                        speed2 = location.getSpeed();
                    }
                    intent.putExtra("speed", speed2);
                    // Missing values are sent as NaN or -1 instead of being left out.
                    intent.putExtra("altitude", !location.hasAltitude() ? Double.NaN : location.getAltitude());
                    intent.putExtra("elapsedTime", System.currentTimeMillis() - service.startTime);
                    intent.putExtra("sessionId", service.session.id);
                    intent.putExtra("numberOfPositions", service.pointCount);
                    intent.putExtra("cumulativeDistance", service.distanceMeters);
                    intent.putExtra("minInterval", service.minDistance);
                    // Integer division truncates, e.g. 1500 ms is sent as 1.
                    intent.putExtra("minFrequency", service.intervalMs / 1000);
                    intent.putExtra("sessionName", service.session.name);
                    intent.putExtra("accuracy", location.hasAccuracy() ? location.getAccuracy() : -1.0f);
                    intent.putExtra("gnss", service.gnssStatus.formatSummary());

                    intent.putExtra("bearing", location.hasBearing() ? location.getBearing() : -1.0f);
                    // MSL altitude is read only on API 34 and above, otherwise NaN.
                    intent.putExtra("mslAltitude", Build.VERSION.SDK_INT >= 34 && location.hasMslAltitude() ? location.getMslAltitudeMeters() : Double.NaN);
                    intent.putExtra("maxSpeed", service.session.maxSpeed);
                    intent.putExtra("ascent", service.maxSpeed);
                    intent.putExtra("verticalSpeed", service.lastAltitude);
                    Location previousLocation2 = service.previousLocation;
                    intent.putExtra("distance", previousLocation2 != null ? previousLocation2.distanceTo(location) : 0.0f);
                    service.sendBroadcast(intent);

                    // Log every fix at first, then every 10th, then every 100th.
                    long j = service.lastFixTime + 1;
                    service.lastFixTime = j;
                    if (j < 100 || (j < 1000 && j % 10 == 0) || (j % 100) == 0) {
                        StringBuilder sb5 = new StringBuilder("Session : [");
                        sb5.append(service.session.id);
                        sb5.append("] - name : [");
                        sb5.append(service.sessionName);
                        sb5.append("] - position num : [");
                        sb5.append(service.pointCount);
                        sb5.append("] - elapsedTime : [");
                        sb5.append(ExceptionUtils.formatDuration(System.currentTimeMillis() - service.startTime));
                        sb5.append("]");
                        Logger2.info(sb5.toString());
                    }
                    // The notification is refreshed on every recorded fix.
                    service.updateNotification(location, false);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
        switch (this.kind) {
            case 0:
                return;
            default:
                LocationService service = (LocationService) this.target;
                GpsWatchdog gpsWatchdog = service.watchdog;
                gpsWatchdog.getClass();
                StringBuilder sb = new StringBuilder("watch : provider ");
                sb.append(provider);
                sb.append(" DISABLED - ");
                sb.append(gpsWatchdog.describeDeviceState());
                Logger2.warn(sb.toString());
                return;
        }
    }

    @Override
    public final void onProviderEnabled(String provider) {
        switch (this.kind) {
            // The hub restarts when the provider comes back.
            case 0:
                ((GpsHub) this.target).start();
                return;
            default:
                LocationService service = (LocationService) this.target;
                GpsWatchdog gpsWatchdog = service.watchdog;
                gpsWatchdog.getClass();
                StringBuilder sb = new StringBuilder("watch : provider ");
                sb.append(provider);
                sb.append(" enabled");
                Logger2.warn(sb.toString());
                return;
        }
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
        // Status changes are ignored for both kinds.
        switch (this.kind) {
            case 0:
                return;
            default:
                return;
        }
    }
}
