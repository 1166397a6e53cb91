/*
 * Routes broadcasts to one of five handlers, chosen by the kind byte fixed at construction, with
 * target cast to the type that handler expects. Kind 0 forwards to a BroadcastTarget, 1 drives a
 * LocationService (session naming, bookmarks, recording granularity), 2 passes storage mount
 * changes to a StorageMonitor, 3 logs power, screen and location-setting changes for a
 * GpsWatchdog, and any other kind serves a MeasurementRuntime. The cast happens only when a
 * broadcast arrives, so a kind paired with the wrong target type fails with ClassCastException
 * then, not at construction. Unrecognised actions are ignored, except in the measurement handler,
 * which logs them as errors.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.PowerManager;

import com.quadatix.positionrecorder.LocationService;

public final class EventReceiver extends BroadcastReceiver {
    /**
     * Values 0 to 3 have their own branches in onReceive; every other value, including the 4 set
     * by the single-argument constructor, falls to the measurement branch.
     */
    public final byte kind;
    public final Object target;

    @Override
    public void onReceive(final Context context, final Intent intent) {
        switch (this.kind) {
            case 0: {
                ((BroadcastTarget)this.target).onBroadcast();
                break;
            }
            case 1: {
                final String action = intent.getAction();
                // The name is stored on the service even when no session is active; only an
                // existing session is renamed and persisted right away.
                if ("UPDATE_SESSION_NAME".equals(action)) {
                    ((LocationService)this.target).sessionName = intent.getStringExtra("SESSION_NAME");
                    final LocationService locationService = (LocationService)this.target;
                    final SessionRecord session = locationService.session;
                    if (session != null) {
                        session.name = locationService.sessionName;
                        locationService.persistSession(session);
                        break;
                    }
                    break;
                }
                else if ("BOOKMARK_PRESSED".equals(action)) {
                    final LocationService locationService = (LocationService)this.target;
                    // BOOKMARK_PRESSED only snapshots the current location, so a following
                    // ADD_BOOKMARK records where the device was at the press rather than where it
                    // is when the bookmark arrives.
                    locationService.lastReceivedLocation = locationService.currentLocation;
                    break;
                }
                else if ("ADD_BOOKMARK".equals(action)) {
                    final String bookmark = intent.getStringExtra("BOOKMARK");
                    final LocationService service = (LocationService)this.target;
                    if (service.isRecording()) {
                        final LocationService activeService = (LocationService)this.target;
                        // The bookmark is dropped with no message unless the service is recording,
                        // is not paused, and holds fine or coarse location permission.
                        if (!activeService.paused && (QueryRunner.checkPermission(activeService, "android.permission.ACCESS_FINE_LOCATION") == PackageManager.PERMISSION_GRANTED || QueryRunner.checkPermission(activeService, "android.permission.ACCESS_COARSE_LOCATION") == PackageManager.PERMISSION_GRANTED)) {
                            Location location;
                            // Location precedence is the snapshot from BOOKMARK_PRESSED, then
                            // currentLocation, then the last known GPS fix.
                            if ((location = activeService.lastReceivedLocation) == null) {
                                location = activeService.currentLocation;
                            }
                            // Clearing the snapshot means each press supplies a position to at
                            // most one bookmark; later bookmarks fall back to currentLocation.
                            activeService.lastReceivedLocation = null;
                            Location lastKnownLocation = location;
                            if (location == null) {
                                try {
                                    // If permission is revoked between the check and this call,
                                    // the SecurityException is logged and lastKnownLocation stays
                                    // null, which leads to the "Location not available" message.
                                    lastKnownLocation = activeService.locationManager.getLastKnownLocation("gps");
                                }
                                catch (SecurityException e) {
                                    Logger2.warn("addBookmark : " + e.getMessage());
                                    lastKnownLocation = location;
                                }
                            }
                            if (lastKnownLocation != null) {
                                // The fix carries the GNSS status and is tagged with the session
                                // id and bookmark text. session is read without a null check, so
                                // it must be set whenever isRecording returns true. The
                                // TaskRunnable goes to BackgroundExecutor, so this thread does not
                                // run it.
                                final LocationFix point = LocationService.toFix(lastKnownLocation, activeService.gnssStatus);
                                point.sessionId = activeService.session.id;
                                point.bookmark = bookmark;
                                BackgroundExecutor.execute(new TaskRunnable(activeService, point, (byte)11));
                                Logger2.show(0, "Bookmark added: " + bookmark);
                                break;
                            }
                            Logger2.show(0, "Unable to add bookmark. Location not available.");
                            break;
                        }
                        break;
                    }
                    break;
                }
                else if ("GRANULARITY_CHANGED".equals(action)) {
                    final LocationService service = (LocationService)this.target;
                    if (service.isRecording()) {
                        final LocationService activeService = (LocationService)this.target;
                        if (!activeService.paused) {
                            // Preferences are reloaded before recording restarts so the new
                            // minDistance and intervalMs are used; the log line reads both values
                            // after the restart. Nothing happens while the service is not
                            // recording or is paused.
                            activeService.loadPreferences();
                            ((LocationService)this.target).startRecording();
                            Logger2.d("GRANULARITY_CHANGED => " + ((LocationService)this.target).minDistance + " m / " + ((LocationService)this.target).intervalMs + " ms");
                        }
                    }
                    break;
                }
                else {
                    break;
                }
            }
            case 2: {
                final StorageMonitor storageMonitor = (StorageMonitor)this.target;
                final String action = intent.getAction();
                // Only mount and unmount actions reach the StorageMonitor; any other action is
                // ignored.
                if ("android.intent.action.MEDIA_MOUNTED".equals(action)) {
                    storageMonitor.onMounted();
                    break;
                }
                if ("android.intent.action.MEDIA_UNMOUNTED".equals(action)) {
                    storageMonitor.onUnmounted();
                    break;
                }
                break;
            }
            case 3: {
                final GpsWatchdog gpsWatchdog = (GpsWatchdog)this.target;
                // powerManager may be null; the doze and battery-saver branches then report off.
                final PowerManager powerManager = gpsWatchdog.powerManager;
                final String action = intent.getAction();
                if (action != null) {
                    boolean airplaneModeOn = false;
                    int event = 0;
                    // This switch only maps the action string to a local event number, and the
                    // next switch picks the log text by that number; the numbers mean nothing
                    // outside this method. Any unlisted action maps to -1 and reaches the default
                    // branch.
                    switch (action) {
                        case "android.os.action.POWER_SAVE_MODE_CHANGED":
                            event = 11;
                            break;
                        case "android.os.action.DEVICE_IDLE_MODE_CHANGED":
                            event = 9;
                            break;
                        case "android.location.PROVIDERS_CHANGED":
                            event = 4;
                            break;
                        case "android.location.MODE_CHANGED":
                            event = 6;
                            break;
                        case "android.intent.action.USER_PRESENT":
                            event = 8;
                            break;
                        case "android.intent.action.SCREEN_ON":
                            event = 3;
                            break;
                        case "android.intent.action.SCREEN_OFF":
                            event = 0;
                            break;
                        case "android.intent.action.BATTERY_OKAY":
                            event = 1;
                            break;
                        case "android.intent.action.BATTERY_LOW":
                            event = 7;
                            break;
                        case "android.intent.action.AIRPLANE_MODE":
                            event = 5;
                            break;
                        case "android.intent.action.ACTION_POWER_DISCONNECTED":
                            event = 2;
                            break;
                        case "android.intent.action.ACTION_POWER_CONNECTED":
                            event = 10;
                            break;
                        default:
                            event = -1;
                            break;
                    }
                    final String offText = "off";
                    final String onText = "ON";
                    switch (event) {
                        default: {
                            // Light idle changes have no entry in the first switch, so they are
                            // recognised here by suffix; any other unlisted action is logged by
                            // its raw name.
                            if (action.endsWith("LIGHT_DEVICE_IDLE_MODE_CHANGED")) {
                                Logger2.d("watch : light doze changed");
                                break;
                            }
                            Logger2.d("watch : " + action);
                            break;
                        }
                        case 0: {
                            Logger2.d("watch : screen off - ".concat(gpsWatchdog.describeDeviceState()));
                            break;
                        }
                        case 1: {
                            Logger2.d("watch : battery okay");
                            break;
                        }
                        case 2: {
                            Logger2.d("watch : charger disconnected");
                            break;
                        }
                        case 3: {
                            Logger2.d("watch : screen on");
                            break;
                        }
                        // Provider changes and location-mode changes share one warning, both with
                        // the device state attached.
                        case 4:
                        case 6: {
                            Logger2.warn("watch : location settings changed - ".concat(gpsWatchdog.describeDeviceState()));
                            break;
                        }
                        case 5: {
                            // A missing "state" extra counts as airplane mode off.
                            if (intent.getBooleanExtra("state", false)) {
                                airplaneModeOn = true;
                            }
                            final StringBuilder message = new StringBuilder("watch : airplane mode ");
                            String state;
                            if (airplaneModeOn) {
                                state = "on";
                            }
                            else {
                                state = "off";
                            }
                            Logger2.warn(message.append(state).toString());
                            break;
                        }
                        case 7: {
                            Logger2.warn("watch : battery low - ".concat(gpsWatchdog.describeDeviceState()));
                            break;
                        }
                        case 8: {
                            Logger2.d("watch : phone unlocked");
                            break;
                        }
                        case 9: {
                            final StringBuilder message = new StringBuilder("watch : doze ");
                            String state;
                            // The intent carries no doze state, so it is read from PowerManager
                            // when the broadcast arrives; a device in idle mode logs "watch : doze
                            // ON".
                            if (powerManager != null && powerManager.isDeviceIdleMode()) {
                                state = onText;
                            }
                            else {
                                state = "off";
                            }
                            Logger2.warn(message.append(state).toString());
                            break;
                        }
                        case 10: {
                            Logger2.d("watch : charger connected");
                            break;
                        }
                        case 11: {
                            final StringBuilder message = new StringBuilder("watch : battery saver ");
                            String state;
                            // Battery saver is also read from PowerManager, and the device state
                            // follows after " - ".
                            if (powerManager == null || !powerManager.isPowerSaveMode()) {
                                state = offText;
                            }
                            else {
                                state = onText;
                            }
                            Logger2.warn(message.append(state).append(" - ").append(gpsWatchdog.describeDeviceState()).toString());
                            break;
                        }
                    }
                    break;
                }
                break;
            }
            default: {
                final MeasurementRuntime service = (MeasurementRuntime)this.target;
                // A null intent and a null action are each logged as errors and otherwise ignored;
                // requireInitialized runs before every use of the logger.
                if (intent == null) {
                    MeasurementRuntime.requireInitialized(service.logger);
                    service.logger.error.log("App receiver called with null intent");
                    break;
                }
                final String action = intent.getAction();
                if (action == null) {
                    MeasurementRuntime.requireInitialized(service.logger);
                    service.logger.error.log("App receiver called with null action");
                    break;
                }
                // The hash is tested first and equals confirms the match, so an action string with
                // the same hash cannot take the wrong branch.
                final int hashCode = action.hashCode();
                if (hashCode == 1279883384 && action.equals("com.google.android.gms.measurement.BATCHES_AVAILABLE")) {
                    MeasurementRuntime.requireInitialized(service.logger);
                    service.logger.verbose.log("[sgtm] App Receiver notified batches are available");
                    final MeasurementScheduler scheduler = service.scheduler;
                    MeasurementRuntime.requireInitialized(scheduler);
                    // The batch work is handed to the scheduler, with this receiver as the
                    // RetryTask argument.
                    scheduler.post(new RetryTask(this, (byte)28));
                    break;
                }
                if (hashCode == -1928239649 && action.equals("com.google.android.gms.measurement.TRIGGERS_AVAILABLE")) {
                    // prefetch runs for every triggers broadcast, but work is posted only while
                    // the triggers flag is enabled. When the flag is off the action is dropped
                    // without the unknown-action error.
                    StateHolder.prefetch();
                    if (service.config.isEnabled(null, RetryConstants.TRIGGERS_FLAG)) {
                        MeasurementRuntime.requireInitialized(service.logger);
                        service.logger.verbose.log("App receiver notified triggers are available");
                        final MeasurementScheduler scheduler = service.scheduler;
                        MeasurementRuntime.requireInitialized(scheduler);
                        scheduler.post(new RetryTask(service, (byte)29));
                    }
                    break;
                }
                // Any other non-null action is logged as unknown.
                MeasurementRuntime.requireInitialized(service.logger);
                service.logger.error.log("App receiver called with unknown action");
                break;
            }
        }
    }

    /**
     * Fixes kind at 4, so this receiver always takes the measurement branch.
     */
    public EventReceiver(final MeasurementRuntime target) {
        super();
        this.kind = 4;
        this.target = target;
    }

    /**
     * kind and target are stored unchecked; they must agree as onReceive's casts require.
     */
    public EventReceiver(final Object target, final byte kind) {
        super();
        this.kind = kind;
        this.target = target;
    }
}
