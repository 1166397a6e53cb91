/*
 * Watches a LocationService for gaps between GPS fixes and logs the device conditions around them.
 * checkWatchdog compares elapsedRealtime and uptimeMillis with their values from its previous call
 * to detect deep sleep. It measures the time since the last fix, or since startTime, and once that
 * passes max(60 s, 3 × the service interval) it re-registers location updates and the GNSS status
 * callback with growing gaps between attempts. describeSatellites and describeDeviceState build
 * the text appended to those log lines. The fix and satellite fields are read here but not written
 * by these methods.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.NotificationManager;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.service.notification.StatusBarNotification;

import com.quadatix.positionrecorder.LocationService;

/**
 * The GPS watchdog of {@link LocationService} : it detects when the GPS stops delivering fixes, ASKS
 * THE GPS ENGINE AGAIN, and logs what happens to the phone (doze, battery saver...), to understand
 * WHY it stops.
 */
public final class GpsWatchdog {

    /**
     * Used as the Context for system services in describeDeviceState; checkWatchdog reaches the
     * service through holder.target instead.
     */
    public final LocationService service;
    /**
     * Its target is cast to LocationService on each access, so it must hold one or checkWatchdog
     * and describeDeviceState throw ClassCastException.
     */
    public final CallbackHolder holder;
    /**
     * getSystemService may return null; describeDeviceState then leaves out the screen, doze,
     * saver, location power-save mode, battery optimization and thermal parts.
     */
    public final PowerManager powerManager;
    /**
     * Only describeDeviceState uses this manager; checkWatchdog requests updates through the
     * service's own locationManager.
     */
    public final LocationManager locationManager;
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** Used / visible satellites of the last satellite status */
    public int usedSatellites = -1;
    public int visibleSatellites = -1;
    /**
     * elapsedRealtime of the last satellite status; 0 means none was ever received, which
     * describeSatellites reports before looking at the counts.
     */
    public long lastSatelliteTime;
    /** Whether the GNSS engine is started */
    public boolean engineStarted;
    /** The {@code elapsedRealtime} (the clock that keeps running in deep sleep) of the last run of the watchdog */
    public long lastElapsed;
    /** The {@code uptimeMillis} (the clock that stops in deep sleep) of the last run of the watchdog */
    public long lastUptime;
    /**
     * elapsedRealtime of the last fix, 0 while none has arrived; checkWatchdog then measures the
     * gap from startTime instead.
     */
    public long lastFixTime;
    public long startTime;
    /** The {@code elapsedRealtime} when the current period without GPS fix started ; 0 = we did not lose the GPS */
    public long noFixSince;
    /** The {@code elapsedRealtime} of the next request to the GPS engine while there is no fix */
    public long nextAskTime;
    /** The delay before the next GPS engine request ; it doubles with each request, up to 10 minutes */
    public long retryDelay;
    /**
     * Numbers the re-requests in the log; reset to 0 when a new no-fix period begins.
     */
    public int askCount;
    /**
     * elapsedRealtime of the last alive line; starting from 0, the first check writes one as soon
     * as elapsedRealtime reaches 5 minutes.
     */
    public long lastAliveLog;
    public boolean sessionActive;
    public boolean listenerRegistered;
    public WatchdogListener statusListener;

    public GpsWatchdog(LocationService service, CallbackHolder holder) {
        this.service = service;
        this.holder = holder;
        powerManager = service.getSystemService(PowerManager.class);
        locationManager = service.getSystemService(LocationManager.class);
    }

    public final RetryTask askTask = new RetryTask(this, (byte) 9);

    public final EventReceiver watchdogTask = new EventReceiver(this, (byte) 3);

    /**
     * Whole seconds by integer division, truncating toward zero: 59_999 gives "59" and 61_500
     * gives "61".
     */
    public static String formatSeconds(long millis) {
        return String.valueOf(millis / 1000);
    }

    /**
     * Each call measures its clock deltas from the values saved by the previous call, so the
     * lateness check assumes the calls come at a regular period.
     */
    public final void checkWatchdog() {
        CallbackHolder holder = this.holder;
        long elapsed = SystemClock.elapsedRealtime();
        long uptime = SystemClock.uptimeMillis();
        long elapsedDelta = elapsed - this.lastElapsed;
        long uptimeDelta = uptime - this.lastUptime;
        // elapsedRealtime keeps counting in deep sleep while uptimeMillis does not, so the
        // difference is the sleep time: 90_000 ms elapsed and 20_000 ms uptime since the last run
        // give 70_000 ms asleep.
        long asleep = elapsedDelta - uptimeDelta;
        long interval = ((LocationService) holder.target).intervalMs;
        StringBuilder sb;
        // The reported lateness subtracts 30 s from the gap, so a 90_000 ms gap logs "60 late".
        if (elapsedDelta > 50_000) { // more than 20 seconds late => the CPU was asleep
            sb = new StringBuilder();
            sb.append("watch : watchdog ") //
                    .append(formatSeconds(elapsedDelta - 30_000)).append(" late, CPU asleep ") //
                    .append(formatSeconds(asleep));
            String msg;
            PowerManager.WakeLock wakeLock = ((LocationService) holder.target).wakeLock;
            // Deep sleep over 5 s while the wake lock is held is flagged, because a held wake lock
            // is meant to keep the CPU awake.
            boolean asleepDespiteWakeLock = asleep > 5_000 && wakeLock != null && wakeLock.isHeld();
            if (asleepDespiteWakeLock) {
                msg = " DESPITE the wake lock";
            } else {
                msg = "";
            }
            String frozen = " => the app was frozen or put to sleep - " + describeDeviceState();
            sb.append(msg).append(frozen);
            Logger2.e(sb.toString());
        }
        // Saved on every call, whether or not lateness was logged, so each delta covers only one
        // interval.
        lastElapsed = elapsed;
        lastUptime = uptime;
        // Gap since the last fix, or since startTime when no fix has arrived yet.
        long sinceFix = elapsed - (lastFixTime != 0 ? lastFixTime : startTime);
        // The threshold is the larger of 60 s and three intervals: a 30_000 ms interval gives
        // 90_000 ms, while a 10_000 ms interval keeps 60_000 ms. Past it, each check also
        // refreshes the notification, whether or not an ask is due.
        if (sinceFix > Math.max(60_000, interval * 3)) {
            // Entered only while noFixSince is 0; this method never sets it back to 0, so the
            // count and backoff reset only after it is cleared.
            if (noFixSince == 0) {
                // Equals the baseline (lastFixTime or startTime), which is when the gap began
                // rather than when it was noticed.
                noFixSince = elapsed - sinceFix;
                askCount = 0;
                retryDelay = 60_000;
                nextAskTime = elapsed; // the first request is immediate, the following ones are delayed
                Logger2.e("watch : NO FIX " + (lastFixTime == 0 ? "yet " : "") //
                        + "for " + formatSeconds(sinceFix) + " - " + describeSatellites(elapsed) //
                        + " - " + describeDeviceState());
            }
            // Backoff trace: the first ask comes at the start of the period, the next ones 60,
            // 120, 240 and 480 s after the previous one, then every 600 s. Each ask happens at the
            // first check at or after its time.
            if (elapsed >= nextAskTime) {
                askCount++;
                Logger2.e("watch : asking the GPS again (#" + askCount + ") after " //
                        + formatSeconds(sinceFix) + " without a fix - " + describeSatellites(elapsed));
                LocationService locationService = (LocationService) holder.target;
                // Skipped when the service has no LocationManager, cannot request location or is
                // destroyed; nextAskTime still advances below, so a skipped ask uses up its slot.
                if (locationService.locationManager != null && locationService.canRequestLocation()
                        && !locationService.destroyed) {
                    try {
                        // Removing the listener first turns the request into a fresh registration
                        // of the same listener with the GPS provider, the service interval and the
                        // minimum distance.
                        locationService.locationManager.removeUpdates(locationService.locationListener);
                        locationService.locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER,
                                locationService.intervalMs, locationService.minDistance,
                                locationService.locationListener);
                        locationService.updatesRequested = true;
                    } catch (SecurityException | IllegalArgumentException e) {
                        // Failures are only logged, so the GNSS status callback is still
                        // re-registered below.
                        Logger2.e("askGpsAgain : " + e.getMessage());
                    }
                    // The callback is unregistered and the cached status reset to EMPTY before
                    // registerGnss, so no stale satellite data is kept across the restart.
                    if (locationService.gnssCallbackRegistered) {
                        LocationManager manager = locationService.locationManager;
                        if (manager != null) {
                            LocationCompat.unregisterGnssStatusCallback(manager, locationService.gnssCallback);
                            locationService.gnssCallbackRegistered = false;
                            locationService.gnssStatus = GnssSkyStatus.EMPTY;
                        }
                    }
                    locationService.registerGnss();
                }
                nextAskTime = elapsed + retryDelay;
                retryDelay = Math.min(retryDelay * 2, 600_000);
            }
            ((LocationService) holder.target).updateNotification(((LocationService) holder.target).currentLocation, true);
        }
        // Runs independently of the no-fix branch, so the line is also written while fixes arrive
        // normally.
        if (elapsed - lastAliveLog >= 300_000) {
            lastAliveLog = elapsed;
            sb = new StringBuilder();
            sb.append("watch : alive, ").append(((LocationService) holder.target).pointCount).append(" points, last fix "); //
            String det;
            if (lastFixTime == 0) {
                det = "none";
            } else {
                det = formatSeconds(elapsed - lastFixTime);
                det = det + "";
            }
            sb.append(det).append(" - ").append(describeSatellites(elapsed)).append(" - ") //
                    .append(describeDeviceState());
            Logger2.d(sb.toString());
        }
    }

    /**
     * Indicates the GNSS state, in order to distinguish in the log the GNSS engine silent and the GNSS
     * engine which runs but does not lock (sky hidden).
     */
    public final String describeSatellites(long elapsed) {
        String msg;
        if (lastSatelliteTime == 0) {
            msg = "no satellite status ever received";
        } else {
            long sinceLastSat = elapsed - lastSatelliteTime;
            msg = "satellites " + usedSatellites + "/" + visibleSatellites + " " //
                    + formatSeconds(sinceLastSat) + " ago, engine " //
                    + (engineStarted ? "started" : "stopped");
            // Staleness is checked before the count, so a status older than 15 s is reported as
            // silent whatever counts it carried.
            if (sinceLastSat > 15_000) {
                msg += " => GNSS SILENT, the GPS was cut";
            } else if (usedSatellites <= 3) {
                // Three or fewer used satellites, for example 3/10 reported 2 s ago, counts as
                // running without a fix.
                msg += " => GNSS running without a fix (sky hidden ?)";
            } else {
                // Reached with more than three used satellites in a status under 15 s old, for
                // example 7/12 two seconds ago; the service's minimum distance is appended.
                msg = ConstantsUtil.appendIntAndString(new StringBuilder(msg).append(" => GNSS has a fix : standing still ? (min distance "),
                        ((LocationService) holder.target).minDistance, "");
            }
        }
        return msg;
    }

    /**
     * Indicates the state of the device (screen, doze, saver, battery optimization, App Standby bucket,
     * location, wake lock, notification, battery), written in the watchdog log lines.
     */
    public final String describeDeviceState() {
        String status;
        String text;
        StringBuilder sb = new StringBuilder();
        Context context = service;
        // Without a PowerManager, the parts from screen state through thermal status are all left
        // out.
        if (powerManager != null) {
            sb.append("screen ");
            text = powerManager.isInteractive() ? "" : "off";
            sb.append(text);
            sb.append(", doze ");
            text = powerManager.isDeviceIdleMode() ? "" : "off";
            sb.append(text);
            sb.append(", saver ");
            if (powerManager.isPowerSaveMode()) {
                text = "";
            } else {
                text = "off";
            }
            sb.append(text);
            // getLocationPowerSaveMode needs API 28 (P); mode values not listed are printed as
            // their number.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                sb.append(", saver gps mode ");
                int locationMode = powerManager.getLocationPowerSaveMode();
                switch (locationMode) {
                    case PowerManager.LOCATION_MODE_NO_CHANGE:
                        text = "none";
                        break;
                    case PowerManager.LOCATION_MODE_GPS_DISABLED_WHEN_SCREEN_OFF:
                        text = "GPS OFF WHEN SCREEN OFF";
                        break;
                    case PowerManager.LOCATION_MODE_ALL_DISABLED_WHEN_SCREEN_OFF:
                        text = "ALL OFF WHEN SCREEN OFF";
                        break;
                    case PowerManager.LOCATION_MODE_FOREGROUND_ONLY:
                        text = "FOREGROUND ONLY";
                        break;
                    case PowerManager.LOCATION_MODE_THROTTLE_REQUESTS_WHEN_SCREEN_OFF:
                        text = "THROTTLED WHEN SCREEN OFF";
                        break;
                    default:
                        text = String.valueOf(locationMode);
                }
                sb.append(text);
            }
            sb.append(", battery optim. ");
            boolean ignoreBatteryOptim = powerManager.isIgnoringBatteryOptimizations(context.getPackageName());
            // "off" here means the app is exempt from battery optimization.
            text = ignoreBatteryOptim ? "off" : "";
            sb.append(text);
            // getCurrentThermalStatus needs API 29 (Q); statuses not listed are printed as their
            // number.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                sb.append(", thermal ");
                int thermalStatus = powerManager.getCurrentThermalStatus();
                switch (thermalStatus) {
                    case PowerManager.THERMAL_STATUS_NONE:
                        status = "none";
                        break;
                    case PowerManager.THERMAL_STATUS_LIGHT:
                        status = "light";
                        break;
                    case PowerManager.THERMAL_STATUS_MODERATE:
                        status = "MODERATE";
                        break;
                    case PowerManager.THERMAL_STATUS_SEVERE:
                        status = "SEVERE";
                        break;
                    case PowerManager.THERMAL_STATUS_CRITICAL:
                        status = "CRITICAL";
                        break;
                    case PowerManager.THERMAL_STATUS_EMERGENCY:
                        status = "EMERGENCY";
                        break;
                    case PowerManager.THERMAL_STATUS_SHUTDOWN:
                        status = "SHUTDOWN";
                        break;
                    default:
                        status = String.valueOf(thermalStatus);
                }
                sb.append(status);
            }
        }
        ActivityManager activityManager = context.getSystemService(ActivityManager.class);
        if (activityManager != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            sb.append(", bg restricted ");
            boolean backgroundRestricted = activityManager.isBackgroundRestricted();
            String restricted = backgroundRestricted ? "YES" : "";
            sb.append(restricted);
        }
        // getMyMemoryState is static and fills the supplied object for this process, so it does
        // not need the ActivityManager fetched above.
        ActivityManager.RunningAppProcessInfo appProcessInfo = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(appProcessInfo);
        sb.append(", importance ").append(appProcessInfo.importance); // 100 = foreground
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            UsageStatsManager usageStatsManager = context.getSystemService(UsageStatsManager.class);
            if (usageStatsManager != null) {
                sb.append(", bucket ").append(usageStatsManager.getAppStandbyBucket()); // 10 active, 20 working set, 30 frequent, 40 rare
            }
        }
        LocationManager locationManager = this.locationManager;
        if (locationManager != null) {
            sb.append(", location ");
            // Before API 28, location counts as enabled when either the network provider or the
            // GPS provider is enabled.
            boolean locationEnabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                    ? LocationApi28.isLocationEnabled(locationManager)
                    : locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
                            || locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            text = locationEnabled ? "" : "OFF";
            sb.append(text);
            boolean gpsEnabled = false;
            // An exception from the provider query leaves gpsEnabled false, so the log shows
            // "OFF".
            try {
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            } catch (Exception e) {
            }
            sb.append(", gps ");
            text = gpsEnabled ? "" : "OFF";
            sb.append(text);
        }
        PowerManager.WakeLock wakeLock = ((LocationService) holder.target).wakeLock;
        boolean wakeHeld = wakeLock != null && wakeLock.isHeld();
        text = wakeHeld ? "held" : "NOT HELD";
        sb.append(", wake lock ").append(text);
        NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
        boolean found = false;
        if (notificationManager != null) {
            try {
                // Looks for notification id 1 and stops at the first match; an exception during
                // the query leaves it reported as "GONE".
                StatusBarNotification[] active = notificationManager.getActiveNotifications();
                for (StatusBarNotification statusBarNotification : active) {
                    if (statusBarNotification.getId() == 1) {
                        found = true;
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
        text = found ? "shown" : "GONE";
        sb.append(", notification ").append(text);
        BatteryManager batteryManager = context.getSystemService(BatteryManager.class);
        if (batteryManager != null) {
            sb.append(", battery ");
            // Capacity is a percentage, and charging adds a suffix, giving for example "battery
            // 84% charging".
            int battery = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
            sb.append(battery);
            sb.append('%');
            boolean charging = batteryManager.isCharging();
            status = charging ? " charging" : "";
            sb.append(status);
        }
        return sb.toString();
    }
}
