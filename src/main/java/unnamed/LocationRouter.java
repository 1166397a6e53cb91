/*
 * Receives location provider callbacks and hands them to one of two owners picked by the kind
 * byte. With kind 0 the target is a GPS hub: each fix is stored with its arrival time and passed
 * to every active registered callback, and an enabled provider restarts the hub. Any other kind
 * targets the recording location service: while it records and is not paused, each fix closes any
 * no-fix gap in the watchdog and is queued for storage. It also updates session statistics,
 * distance, ascent and vertical speed, and is saved now and then, broadcast inside the app, logged
 * and shown in the notification.
 */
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

public final class LocationRouter implements LocationListener {
    /**
     * 0 selects the GPS hub; any other value selects the location service.
     */
    public final byte kind;
    /**
     * Cast in each callback to the owner type that kind selects.
     */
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
                // The first-fix delay is logged once per hub, measured from startElapsed; a fix
                // without accuracy shows -1.
                if (!gpsHub.firstFixLogged) {
                    gpsHub.firstFixLogged = true;
                    Logger2.info(new StringBuilder("gps hub : first fix after ").append(SystemClock.elapsedRealtime() - gpsHub.startElapsed).append(" ms, accuracy ").append(location.hasAccuracy() ? location.getAccuracy() : -1.0f).append(" m").toString());
                }
                gpsHub.lastLocation = location;
                gpsHub.lastFixElapsed = SystemClock.elapsedRealtime();
                // Callbacks run over a copy, so listeners added or removed during delivery do not
                // change this pass.
                ArrayList snapshot = new ArrayList<>(gpsHub.listeners);
                int index = 0;
                int size = snapshot.size();
                while (index < size) {
                    Object o = snapshot.get(index);
                    index++;

                    ListenerEntry entry = ((ListenerHolder) o).entry;

                    if (entry.active) {
                        ((LocationCallback) entry.callback).onLocation(location);
                    }
                }
                return;
            default:
                LocationService service = (LocationService) this.target;

                // Fixes that arrive while not recording, or while paused, are ignored.
                if (service.isRecording() && !service.paused) {

                    // A fix arrived: clear the no-fix watchdog and log how old the fix is.
                    GpsWatchdog gpsWatchdog = service.watchdog;
                    gpsWatchdog.getClass();
                    long elapsedRealtime = SystemClock.elapsedRealtime();
                    // A non-zero noFixSince means a gap is open: the gap length, ask count, fix
                    // age and device state are logged, the gap fields are reset and the
                    // notification is refreshed with the flag true.
                    if (gpsWatchdog.noFixSince != 0L) {
                        // Fix age in ms is the current elapsed-realtime nanos minus the fix's,
                        // divided by 1,000,000; e.g. 2,500,000,000 ns gives 2500 ms.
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
                        // At this point currentLocation still holds the previous fix, because it
                        // is replaced further down.
                        LocationService watchedService = (LocationService) gpsWatchdog.holder.target;
                        watchedService.updateNotification(watchedService.currentLocation, true);
                    } else {
                        gpsWatchdog.lastFixTime = elapsedRealtime;
                    }
                    GnssSkyStatus gnssSkyStatus = service.gnssStatus;
                    // The fix becomes a stored point built with the current GNSS status, is tagged
                    // with the session id and is handed to BackgroundExecutor.
                    LocationFix locationPoint = LocationService.toFix(location, gnssSkyStatus);
                    locationPoint.sessionId = service.session.id;
                    BackgroundExecutor.execute(new TaskRunnable(service, locationPoint, (byte) 11));
                    // The first fix of a session sets startLocation and writes startPlace as "lat,
                    // lon". An address lookup runs only when the resolve_addresses preference is
                    // true, and that preference defaults to false.
                    if (service.startLocation == null) {
                        service.startLocation = location;
                        service.session.startPlace = location.getLatitude() + ", " + location.getLongitude();
                        AddressCallback addressCallback = new AddressCallback(service, service.session.id, (byte) 0);
                        if (service.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE).getBoolean("resolve_addresses", false)) {
                            BackgroundExecutor.executor.execute(new TaskRunnable3(service, location, addressCallback, (byte) 2));
                        }
                    }
                    // pointCount counts each accepted fix. distanceMeters adds the straight step
                    // from the previous fix, so the first fix adds nothing.
                    service.pointCount++;
                    Location previousLocation = service.currentLocation;
                    if (previousLocation != null) {
                        service.distanceMeters += previousLocation.distanceTo(location);
                    }
                    service.currentLocation = location;
                    // Session fields copy the service counters. directDistance is the straight
                    // line from the start fix, and endTime and endPlace follow the latest fix.
                    SessionRecord session = service.session;
                    session.cumulativeDistance = service.distanceMeters;
                    // startLocation was set above on the first fix, so it is non-null here.
                    session.directDistance = service.startLocation.distanceTo(location);
                    session.numberOfRecords = service.pointCount;
                    session.endTime = System.currentTimeMillis();

                    service.session.endPlace = location.getLatitude() + ", " + location.getLongitude();
                    // maxAltitude only grows, and fixes without altitude leave it unchanged.
                    if (location.hasAltitude()) {
                        double altitude = location.getAltitude();
                        if (altitude > session.maxAltitude) {
                            session.maxAltitude = location.getAltitude();
                        }
                    }
                    // A missing speed, or one below 0.8 m/s, counts as 0; e.g. a reported 0.5
                    // cannot raise maxSpeed.
                    if (!location.hasSpeed() || location.getSpeed() < 0.8f) {
                        speed = 0.0f;
                    } else {
                        speed = location.getSpeed();
                    }
                    if (speed > session.maxSpeed) {
                        session.maxSpeed = speed;
                    }
                    // A negative point accuracy means none and is skipped. A negative bestAccuracy
                    // means no best yet, so best -1, then 8, then 5 gives 8 and then 5, while
                    // worstAccuracy keeps the largest value.
                    float accuracy = locationPoint.accuracy;
                    if (accuracy >= 0.0f) {
                        float bestAccuracy = session.bestAccuracy;
                        if (bestAccuracy < 0.0f || accuracy < bestAccuracy) {
                            session.bestAccuracy = accuracy;
                        }
                        if (accuracy > session.worstAccuracy) {
                            session.worstAccuracy = accuracy;
                        }
                    }
                    // maxSatellitesUsed keeps the highest used-satellite count seen in the
                    // session.
                    int usedCount = gnssSkyStatus.usedCount;
                    if (usedCount > session.maxSatellitesUsed) {
                        session.maxSatellitesUsed = usedCount;
                    }
                    StringBuilder letters = new StringBuilder();

                    // Collect the constellation letters that report at least one used satellite.
                    for (String token : gnssSkyStatus.summary.split(" ")) {
                        // Tokens read as one letter, a count, '/', then more; e.g.
                        // "G5/12" adds G while "R0/8" does not. A letter is added once.
                        if (token.length() >= 2) {
                            String letter = token.substring(0, 1);
                            int slash = token.indexOf('/');
                            // slash > 1 needs at least one character between the letter and '/'; a
                            // count that is not a number is skipped by the catch.
                            if (slash > 1) {
                                try {
                                    if (Integer.parseInt(token.substring(1, slash)) > 0 && letters.indexOf(letter) < 0) {
                                        if (letters.length() > 0) {
                                            letters.append(' ');
                                        }
                                        letters.append(letter);
                                    }
                                } catch (NumberFormatException ignored) {
                                }
                            }
                        }
                    }
                    String fixLetters = letters.toString();
                    // This fix's letters are merged into constellationsSeen, treated as empty when
                    // null, each letter once and space separated; e.g. "G" plus "G E" gives "G E".
                    if (!fixLetters.isEmpty()) {
                        String seen = session.constellationsSeen;
                        StringBuilder merged = new StringBuilder(seen == null ? "" : seen);
                        for (String letter : fixLetters.split(" ")) {
                            if (merged.indexOf(letter) < 0) {
                                if (merged.length() > 0) {
                                    merged.append(' ');
                                }
                                merged.append(letter);
                            }
                        }
                        session.constellationsSeen = merged.toString();
                    }
                    if (location.hasAltitude()) {
                        double altitude = location.getAltitude();
                        long elapsedRealtimeNanos = location.getElapsedRealtimeNanos();
                        // A NaN lastAltitude means there is no earlier altitude, so no rate is
                        // computed for this fix.
                        if (!Double.isNaN(service.lastAltitude)) {
                            double seconds = ((double) (elapsedRealtimeNanos - service.lastAltitudeNanos)) / 1.0E9d;
                            // A gap of 120 s or more resets the rate to NaN, and a gap of 0.2 s or
                            // less leaves it unchanged. Otherwise the raw m/s rate is smoothed by
                            // 0.3 against the previous one, e.g. previous 1.0 and raw 2.0 give 1.0
                            // + (2.0 - 1.0) * 0.3 = 1.3.
                            if (seconds >= 120.0d) {
                                service.verticalSpeed = Float.NaN;
                            } else if (seconds > 0.2d) {
                                float rate = (float) ((altitude - service.lastAltitude) / seconds);
                                if (!Float.isNaN(service.verticalSpeed)) {
                                    float previousRate = service.verticalSpeed;
                                    rate = ((rate - previousRate) * 0.3f) + previousRate;
                                }
                                service.verticalSpeed = rate;
                            }
                        }
                        // lastAltitude and lastAltitudeNanos hold this fix's altitude and timestamp for
                        // the next rate.
                        service.lastAltitude = altitude;
                        service.lastAltitudeNanos = elapsedRealtimeNanos;
                        // Ascent uses a 5 m dead band around the reference altitude in ascentReference.
                        // A climb of at least 5 m adds to ascent and moves the reference, and a
                        // drop of at least 5 m only moves it. E.g. with a reference of 100, 104
                        // does nothing, 106 adds 6, then 100 resets the reference.
                        if (Double.isNaN(service.ascentReference)) {
                            service.ascentReference = altitude;
                        } else {
                            double reference = service.ascentReference;
                            double climb = altitude - reference;
                            if (climb >= 5.0d) {
                                service.ascent = climb + service.ascent;
                                service.ascentReference = altitude;
                            } else if (reference - altitude >= 5.0d) {
                                service.ascentReference = altitude;
                            }
                        }
                    }
                    // The session is written when 5000 ms or more of wall-clock time have passed
                    // since lastSaveTime.
                    if (System.currentTimeMillis() - service.lastSaveTime >= 5000) {
                        service.persistSession(service.session);
                    }
                    // The broadcast stays inside this app's package. Speed uses the same 0.8 m/s
                    // floor, missing altitude is NaN, and missing accuracy and bearing are -1.
                    Intent intent = new Intent("LOCATION_UPDATE");
                    intent.setPackage(service.getPackageName());
                    intent.putExtra("latitude", location.getLatitude());
                    intent.putExtra("longitude", location.getLongitude());
                    float sentSpeed;
                    if (!location.hasSpeed() || location.getSpeed() < 0.8f) {
                        sentSpeed = 0.0f;
                    } else {
                        sentSpeed = location.getSpeed();
                    }
                    intent.putExtra("speed", sentSpeed);
                    intent.putExtra("altitude", !location.hasAltitude() ? Double.NaN : location.getAltitude());
                    intent.putExtra("elapsedTime", System.currentTimeMillis() - service.startTime);
                    intent.putExtra("sessionId", service.session.id);
                    intent.putExtra("numberOfPositions", service.pointCount);
                    intent.putExtra("cumulativeDistance", service.distanceMeters);
                    intent.putExtra("minInterval", service.minDistance);
                    // intervalMs is sent in whole seconds, e.g. 2500 ms becomes 2.
                    intent.putExtra("minFrequency", service.intervalMs / 1000);
                    intent.putExtra("sessionName", service.session.name);
                    intent.putExtra("accuracy", location.hasAccuracy() ? location.getAccuracy() : -1.0f);
                    intent.putExtra("gnss", service.gnssStatus.formatSummary());

                    intent.putExtra("bearing", location.hasBearing() ? location.getBearing() : -1.0f);
                    // MSL altitude is read only on API 34 or later and is NaN otherwise.
                    intent.putExtra("mslAltitude", Build.VERSION.SDK_INT >= 34 && location.hasMslAltitude() ? location.getMslAltitudeMeters() : Double.NaN);
                    intent.putExtra("maxSpeed", service.session.maxSpeed);
                    intent.putExtra("ascent", service.ascent);
                    intent.putExtra("verticalSpeed", service.verticalSpeed);
                    Location startLocation = service.startLocation;
                    // Straight-line distance from the start fix, or 0 when there is none.
                    intent.putExtra("distance", startLocation != null ? startLocation.distanceTo(location) : 0.0f);
                    service.sendBroadcast(intent);

                    // Log every fix at first, then every 10th, then every 100th.
                    long fixCount = service.fixCount + 1;
                    service.fixCount = fixCount;
                    // E.g. fix 57 logs, 150 logs, 155 does not, 1200 logs and 1250 does not.
                    if (fixCount < 100 || (fixCount < 1000 && fixCount % 10 == 0) || (fixCount % 100) == 0) {
                        StringBuilder message = new StringBuilder("Session : [");
                        message.append(service.session.id);
                        message.append("] - name : [");
                        message.append(service.sessionName);
                        message.append("] - position num : [");
                        message.append(service.pointCount);
                        message.append("] - elapsedTime : [");
                        message.append(ExceptionUtils.formatDuration(System.currentTimeMillis() - service.startTime));
                        message.append("]");
                        Logger2.info(message.toString());
                    }
                    // The flag is false here, unlike the true passed when a no-fix gap closes.
                    service.updateNotification(location, false);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onProviderDisabled(String provider) {
        // Only the service owner logs a disabled provider, together with the device state; the hub
        // ignores it.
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
        // For the hub, an enabled provider calls start(); the service only logs the event.
        switch (this.kind) {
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
        // Status changes are ignored for both owners.
        switch (this.kind) {
            case 0:
                return;
            default:
                return;
        }
    }
}
