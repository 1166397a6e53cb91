/*
 * Runs a foreground Android service that records a GPS track as a session. onStartCommand handles
 * the START, PAUSE, RESUME and STOP actions, and also a restart by the system with a null intent,
 * which it answers by reading the ongoing session id from shared preferences. START resets the
 * in-memory statistics and queues the new SessionRecord for saving. startRecording and
 * stopRecording pair up the GPS update request, the GNSS status callback and the watchdog's
 * receiver, timer and thermal listener, and each of these is guarded by its own flag. Recording
 * only counts once the session has a non-zero id, and the notification text is rebuilt from the
 * counters kept here.
 */
package com.quadatix.positionrecorder;

import android.Manifest;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;
import android.os.SystemClock;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Locale;

import unnamed.BackgroundExecutor;
import unnamed.CallbackHolder;
import unnamed.DispatchTask;
import unnamed.EventReceiver;
import unnamed.ExceptionUtils;
import unnamed.GnssCallback;
import unnamed.GnssSkyStatus;
import unnamed.GpsWatchdog;
import unnamed.ApiCompat2;
import unnamed.LocationCompat;
import unnamed.LocationFix;
import unnamed.LocationRouter;
import unnamed.Logger2;
import unnamed.AddressCallback;
import unnamed.ColorPalettes;
import unnamed.DataStores;
import unnamed.NotificationBuilder;
import unnamed.QueryRunner;
import unnamed.MapOverlay;
import unnamed.SessionRecord;
import unnamed.SessionRecoveryTask;
import unnamed.SessionSaveTask;
import unnamed.SettingsHelper;
import unnamed.TaskRunnable3;
import unnamed.WatchdogListener;

public class LocationService extends Service {
    private static final String ACTION_START = "START";
    private static final String ACTION_PAUSE = "PAUSE";
    private static final String ACTION_RESUME = "RESUME";
    private static final String ACTION_STOP = "STOP";
    private static final String CHANNEL_ID = "LocationServiceChannel";
    /**
     * updateNotification posts under this id, the same one passed to startForeground below API 29,
     * so each update replaces the service's notification.
     */
    private static final int NOTIFICATION_ID = 1;
    /**
     * Zero is the "no session" value: isRecording, the stored ongoing_session_id default and the
     * STOP checks all compare ids against 0.
     */
    public static final int NO_SESSION_ID = 0;

    public LocationManager locationManager;
    public LocationRouter locationListener;
    /**
     * Registered by registerGnss and removed by stopRecording; gnssCallbackRegistered records
     * whether registration succeeded, so neither step runs twice.
     */
    public final GnssCallback gnssCallback = new GnssCallback(this, (byte) 1);
    public boolean gnssCallbackRegistered = false;
    // Dernier état des satellites reçu
    public volatile GnssSkyStatus gnssStatus = GnssSkyStatus.EMPTY;
    public NotificationManager notificationManager;
    /**
     * Acquired on START and released on STOP and in onDestroy, then set to null, so a new START
     * creates a fresh lock.
     */
    public PowerManager.WakeLock wakeLock;
    public GpsWatchdog watchdog;
    /**
     * Registered in onCreate for four in-app actions and unregistered in onDestroy.
     */
    public final EventReceiver commandReceiver = new EventReceiver(this, (byte) 1);
    // Lu dans onDestroy pour désinscrire le récepteur de commandes
    public boolean commandReceiverRegistered = false;
    public SessionRecord session;               // session courante
    /**
     * Wall-clock start used for the elapsed duration shown in the notification.
     */
    public long startTime;                      // instant de démarrage (System.currentTimeMillis)
    public int pointCount = 0;                  // nombre de points gardés
    public double distanceMeters = 0;
    public Location startLocation;
    public Location currentLocation;
    public double ascent = 0;
    /**
     * NaN marks "no value yet"; START puts these three fields back to NaN for each new session.
     */
    public double ascentReference = Double.NaN;
    public double lastAltitude = Double.NaN;
    public float verticalSpeed = Float.NaN;
    public String sessionName = "";
    public long lastSaveTime;                   // Dernière sauvegarde
    public long lastUpdateTime;
    public boolean paused = false;
    public boolean updatesRequested = false;    // enregistrement des mises à jour GPS actif
    /**
     * Filled by loadPreferences as whole seconds times 1000, so a stored frequency of 5 gives 5000
     * ms, and START stores 5000 / 1000 = 5 as the session frequency.
     */
    public int intervalMs;
    /**
     * Metres between updates, never negative after loadPreferences.
     */
    public int minDistance;
    // Passe à vrai dans onDestroy
    public boolean destroyed = false;
    public long fixCount;
    public long lastAltitudeNanos;
    public Location lastReceivedLocation;

    // Point à enregistrer à partir d'une localisation et de l'état des satellites
    public static LocationFix toFix(Location location, GnssSkyStatus status) {
        // The timestamp is the wall clock at conversion time, not the location's own fix time.
        LocationFix fix = new LocationFix();
        fix.latitude = location.getLatitude();
        fix.longitude = location.getLongitude();
        fix.timestamp = System.currentTimeMillis();
        fix.hasAltitude = location.hasAltitude();
        // Without altitude the value is 0.0, so hasAltitude is what tells a real sea-level reading
        // from a missing one.
        fix.altitude = fix.hasAltitude ? location.getAltitude() : 0.0;
        // Mean-sea-level altitude is only read from API 34; below that, or without it, the MSL
        // fields keep their defaults.
        if (Build.VERSION.SDK_INT >= 34 && location.hasMslAltitude()) {
            fix.hasMslAltitude = true;
            fix.mslAltitude = location.getMslAltitudeMeters();
        }
        // -1 : valeur absente
        fix.speed = location.hasSpeed() ? location.getSpeed() : -1.0F;
        // Same rule as speed: each missing optional value is stored as -1 instead of a real
        // reading.
        fix.accuracy = location.hasAccuracy() ? location.getAccuracy() : -1.0F;
        fix.bearing = location.hasBearing() ? location.getBearing() : -1.0F;
        fix.verticalAccuracy = location.hasVerticalAccuracy() ? location.getVerticalAccuracyMeters() : -1.0F;
        fix.speedAccuracy = location.hasSpeedAccuracy() ? location.getSpeedAccuracyMetersPerSecond() : -1.0F;
        fix.bearingAccuracy = location.hasBearingAccuracy() ? location.getBearingAccuracyDegrees() : -1.0F;
        // When usedCount is negative the constellation summary is not copied and stays null; the
        // other satellite figures are copied as they are.
        int used = fix.satellitesUsed = status.usedCount;
        fix.satellitesVisible = status.totalCount;
        fix.constellations = used >= 0 ? status.summary : null;
        fix.maxCn0 = status.maxCn0;
        fix.meanCn0 = status.avgCn0;
        return fix;
    }

    @Override
    public final IBinder onBind(Intent intent) {
        // Pas de liaison à ce service
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();

        // The manager may be null; channel creation is then skipped, and updateNotification also
        // returns early on null.
        notificationManager = getSystemService(NotificationManager.class);
        // The channel must exist before the notification below is posted to it; low importance and
        // no badge keep it quiet.
        NotificationChannel channel = new NotificationChannel(
                CHANNEL_ID,
                "Location Service Channel",
                NotificationManager.IMPORTANCE_LOW
        );
        channel.setShowBadge(false);
        if (notificationManager != null) {
            notificationManager.createNotificationChannel(channel);
        }

        // Passage immédiat au premier plan : en cas d'échec, on arrête le service.
        try {
            Notification notification = buildNotification("Waiting for GPS...");
            // From API 34 and from API 29 a helper starts the foreground state; older versions
            // call startForeground directly with NOTIFICATION_ID.
            if (Build.VERSION.SDK_INT >= 34) {
                ApiCompat2.startLocationForeground(this, notification);
            } else if (Build.VERSION.SDK_INT >= 29) {
                ApiCompat2.startForegroundWithLocation(this, notification);
            } else {
                startForeground(NOTIFICATION_ID, notification);
            }
        } catch (Exception e) {
            // On failure the service stops and the rest of onCreate is skipped, leaving
            // locationManager, locationListener and watchdog null; startRecording and
            // stopRecording check for null before using them.
            Logger2.e("startForeground refused : " + e.getMessage());
            stopSelf();
            return;
        }

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        locationListener = new LocationRouter(this, (byte) 1);
        // The watchdog receives a CallbackHolder aimed at this service, which stopRecording later
        // casts back from holder.target to refresh the notification.
        watchdog = new GpsWatchdog(this, new CallbackHolder(this, (byte) 22));

        // Réception non exportée : les commandes ne viennent que de l'application.
        IntentFilter filter = new IntentFilter();
        filter.addAction("UPDATE_SESSION_NAME");
        filter.addAction("ADD_BOOKMARK");
        filter.addAction("BOOKMARK_PRESSED");
        filter.addAction("GRANULARITY_CHANGED");
        // The flag set next lets onDestroy unregister only a receiver that was actually
        // registered.
        QueryRunner.registerReceiver(this, commandReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        commandReceiverRegistered = true;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Logged before session is cleared, because isRecording reads session.
        Logger2.d("service : destroyed, recording " + (isRecording() ? session.id : "none")
                + ", " + pointCount + " points");
        // The session is dropped before stopRecording, so no later step can treat the service as
        // still recording.
        destroyed = true;
        session = null;
        // Removes GPS updates, the GNSS callback and the watchdog; each step checks its own flag,
        // so this is a no-op after an earlier STOP.
        stopRecording();
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            Logger2.d("wake lock released");
        }
        wakeLock = null;
        // unregisterReceiver throws for a receiver that is not registered, hence the flag check.
        if (commandReceiverRegistered) {
            unregisterReceiver(commandReceiver);
            commandReceiverRegistered = false;
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        // A START_STICKY service restarted by the system receives a null intent, which leads to
        // the recovery branch.
        String action = (intent == null) ? null : intent.getAction();

        // Relancé par le système sans intent ?
        if (action == null) {
            // Il faut en effet repartir s'il s'agit d'un enregistrement en cours
            SharedPreferences preferences = getSharedPreferences("PositionRecorderPrefs", MODE_PRIVATE);
            // saveState writes these keys and STOP removes them, so 0 here means no recording was
            // in progress.
            int sessionId = preferences.getInt("ongoing_session_id", 0);
            boolean savedPaused = preferences.getBoolean("ongoing_paused", false);
            if (sessionId == 0) {
                // Relancé alors qu'aucun enregistrement n'était en cours
                Logger2.d( "restarted with nothing to record => stopping");
                // With nothing to recover the service stops itself at once.
                this.stopSelf();
                return START_STICKY;
            }
            Logger2.e( "service restarted by the system => recovering session " + sessionId);
            // Les réglages d'intervalle et de distance sont relus avant la reprise.
            loadPreferences();
            // Recovery runs off the main thread with the saved id and paused flag.
            BackgroundExecutor.execute(new SessionRecoveryTask(this, sessionId, savedPaused));
            return START_STICKY;
        }

        switch (action) {

            case ACTION_START: {
                // A START is ignored only when the current session already has a non-zero id.
                if (isRecording()) {
                    Logger2.e( "START while already recording session " + session.id + " : ignored");
                } else {
                    Logger2.d( "Session START");
                    String name = intent.getStringExtra("SESSION_NAME");
                    // A missing extra becomes an empty name, which is stored as "UnnamedSession"
                    // below.
                    sessionName = (name != null) ? name : "";
                    loadPreferences();
                    startTime = System.currentTimeMillis();

                    // Crée l'enregistrement de session (encore minimal), insertion immédiate en tâche de fond
                    SessionRecord record = new SessionRecord();
                    record.startTime = startTime;
                    // Integer seconds: an interval of 5000 ms is stored as 5.
                    record.frequency = intervalMs / 1000;
                    record.minDistanceBetweenRecords = minDistance;
                    // "UnnamedSession" is the marker that STOP later replaces with a given or
                    // generated name.
                    record.name = sessionName.isEmpty() ? "UnnamedSession" : sessionName;
                    record.mapSource = SettingsHelper.getLiveMapSource(this).getCode();
                    record.poiLayers = MapOverlay.keysToString(SettingsHelper.getLiveMapLayers(this));
                    String liveMapStyle = getSharedPreferences("PositionRecorderPrefs", MODE_PRIVATE)
                            .getString("live_map_style", null);
                    // A stored style wins. Otherwise the current track colour mode, colour and
                    // gradient are encoded.
                    record.trackStyle = (liveMapStyle != null) ? liveMapStyle
                            : ColorPalettes.describeSettings(ColorPalettes.modeOptions(this),
                                    ColorPalettes.defaultColour(this), ColorPalettes.gradientOptions(this));
                    // The record has no id yet, so isRecording stays false until it gets a
                    // non-zero one.
                    session = record;
                    // All per-session counters are reset so no values from a previous session
                    // carry over.
                    pointCount = 0;
                    distanceMeters = 0;
                    startLocation = currentLocation = null;
                    ascent = 0;
                    ascentReference = Double.NaN;
                    lastAltitude = Double.NaN;
                    verticalSpeed = Float.NaN;
                    paused = false;

                    // A partial wake lock keeps the CPU running while the screen is off.
                    acquireWakeLock();
                    BackgroundExecutor.execute(new SessionSaveTask(this, record, (byte) 0));
                }
                break;
            }

            case ACTION_PAUSE: {
                // paused is set before saveState so the stored ongoing_paused is true, and
                // stopRecording then logs "paused" as its reason.
                paused = true;
                saveState();
                if (session != null) {
                    persistSession(session);
                }
                stopRecording();
                // Forced, so the 5 s throttle does not delay the "Paused" text.
                updateNotification(null, true);
                break;
            }

            case ACTION_RESUME: {
                // startRecording does nothing when the session has no id or location permission is
                // missing, but the cleared flag is saved either way.
                paused = false;
                saveState();
                startRecording();
                updateNotification(null, true);
                break;
            }

            case ACTION_STOP: {
                // DISCARD defaults to false, so a plain STOP keeps the session.
                boolean discard = intent.getBooleanExtra("DISCARD", false);
                String stopName = intent.getStringExtra("SESSION_NAME");
                // Listeners go first, then the wake lock, before the session is finalized.
                stopRecording();
                if (wakeLock != null && wakeLock.isHeld()) {
                    wakeLock.release();
                    Logger2.d("wake lock released");
                }
                wakeLock = null;
                // With these keys removed, a later restart by the system finds id 0 and stops
                // instead of recovering.
                getSharedPreferences("PositionRecorderPrefs", MODE_PRIVATE).edit()
                        .remove("ongoing_session_id")
                        .remove("ongoing_paused")
                        .apply();

                // The session is detached first, so isRecording is false for the rest of this
                // branch.
                SessionRecord record = session;
                session = null;
                paused = false;
                // Only a kept session with a non-zero id is finalized; a discarded one goes to the
                // branch below, and a kept one still at id 0 is dropped without saving.
                if (record != null && record.id != 0 && !discard) {

                    record.endTime = System.currentTimeMillis();
                    // Position finale ; son adresse est résolue en tâche de fond si l'option est active
                    if (currentLocation != null) {
                        record.endPlace = currentLocation.getLatitude() + ", " + currentLocation.getLongitude();
                        // The callback carries the record id, so the address lookup result can be
                        // matched to this session.
                        AddressCallback callback = new AddressCallback(this, record.id, (byte) 1);
                        SharedPreferences prefs = getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE);
                        if (prefs.getBoolean("resolve_addresses", false))
                            BackgroundExecutor.executor.execute(new TaskRunnable3(this, currentLocation, callback, (byte) 2));
                    }
                    // Nom donné à l'arrêt s'il y en a un, sinon celui du départ, sinon gps_trace_00001 etc.
                    stopName = stopName == null ? "" : stopName.trim();
                    if (!stopName.isEmpty() && !"UnnamedSession".equals(record.name))
                        record.name = stopName;
                    else {
                        // Locale.US keeps the zero-padded number in ASCII digits on every device.
                        if (stopName.isEmpty())
                            stopName = record.name == null || record.name.isEmpty() || "UnnamedSession".equals(record.name)
                                    ? String.format(Locale.US, "gps_trace_%05d", record.id) : record.name;
                        record.name = stopName;
                    }

                    Logger2.d( "Session STOP : [" + record.id + "] " + record.name + " - " + record.numberOfRecords + " points");
                    // Saved after endTime, endPlace and the final name are set, so the snapshot
                    // holds them.
                    persistSession(record);
                    SharedPreferences prefs = getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE);
                    // Usage statistics are on unless the preference is explicitly false.
                    if (prefs.getBoolean("usage_stats", true)) {
                        // Statistiques d'usage de la session
                        android.os.Bundle bundle = new android.os.Bundle();
                        // Whole minutes, floored and never negative: 125000 ms gives 2.
                        bundle.putLong("duration_min", Math.max(0, (record.endTime - record.startTime) / 60000));
                        bundle.putLong("points", record.numberOfRecords);
                        // Rounded units: 1499 m gives 1 km, and a max speed of 10 m/s times 3.6
                        // gives 36 km/h.
                        bundle.putLong("distance_km", Math.round(record.cumulativeDistance / 1000.0));
                        bundle.putLong("max_speed_kmh", Math.round(record.maxSpeed * 3.6));
                        bundle.putLong("best_accuracy_m", Math.round(record.bestAccuracy));
                        bundle.putLong("max_satellites", record.maxSatellitesUsed);
                        bundle.putLong("interval_s", record.frequency);
                        bundle.putLong("min_distance_m", record.minDistanceBetweenRecords);
                        bundle.putString("map_source", record.mapSource == null ? "none" : record.mapSource);
                        FirebaseAnalytics.getInstance(this).logEvent("session_recorded", bundle);
                        DataStores.onSessionRecorded(this);
                    }
                } else if (record != null && discard) {
                    Logger2.d( "Session DISCARD : [" + record.id + "]");
                    // A discarded session is handed off with its id and record instead of being
                    // saved.
                    BackgroundExecutor.execute(new DispatchTask(this, record.id, record, (byte) 5));
                }

                // These steps run for every STOP, whether the session was saved, discarded or
                // absent.
                SettingsHelper.clearLiveSettings(this);
                // The broadcast is limited to this package.
                sendBroadcast(new Intent("RECORDING_STOPPED").setPackage(getPackageName()));
                // stopSelf leads to onDestroy, whose stopRecording call finds every flag already
                // cleared.
                stopForeground(STOP_FOREGROUND_REMOVE);
                stopSelf();
                break;
            }

            default:
                // An unknown action is only logged; the service keeps its current state.
                Logger2.e( "unknown action : " + action);
        }

        // START_STICKY : le système peut relancer (intent null) un service tué en cours de route
        return START_STICKY;
    }

    public final void loadPreferences() {
        SharedPreferences preferences = getSharedPreferences("PositionRecorderPrefs", MODE_PRIVATE);
        // Frequency defaults to 1 s and is clamped to 0..3600: a stored 7200 becomes 3600000 ms
        // and a stored -5 becomes 0 ms.
        int seconds = Math.max(0, Math.min(preferences.getInt("frequency", 1), 3600));
        intervalMs =  seconds * 1000;
        // Au moins 0 mètres par sécurité
        minDistance = Math.max(0, preferences.getInt("distance", 10));
        Logger2.d("options : " + minDistance + " m / " + intervalMs + " ms");
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        Logger2.e("service : low memory");
    }

    // Appelé quand l'application est retirée des applications récentes.
    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        // Only logs; no recording state changes here.
        super.onTaskRemoved(rootIntent);
        Logger2.e("service : app swiped away from the recent apps, recording " + (isRecording() ? session.id : "none"));
    }

    @Override
    public final void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger2.e("service : trim memory, level " + level);
    }

    public final void startRecording() {

        // Needs the objects built in onCreate and a session with a non-zero id.
        if (locationManager == null || locationListener == null || !isRecording()) return;
        // Sans permission de localisation, aucun point ne peut arriver : on ne lance rien.
        if (QueryRunner.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && QueryRunner.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Logger2.e("no location permission => not recording");
            return;
        }

        try {
            // Only the GPS provider is used, with the interval and minimum distance from
            // loadPreferences.
            locationManager.requestLocationUpdates(
                    LocationManager.GPS_PROVIDER, intervalMs, minDistance, locationListener);
            // Set only on success, so stopRecording removes updates only when a request is
            // actually in place.
            updatesRequested = true;
        } catch (SecurityException | IllegalArgumentException e) {
            // SecurityException : permission révoquée ; IllegalArgumentException : provider GPS absent
            Logger2.e("requestLocationUpdates : " + e.getMessage());
        }

        // The GNSS callback is registered even when the update request above failed.
        registerGnss();
        // Démarrage du watchdog : horloge, broadcasts système et suivi thermique
        GpsWatchdog watchdog = this.watchdog;
        String state = "recording " + minDistance + " m / " + intervalMs + " ms";
        // sessionActive makes a repeated call, such as a second RESUME, leave the running
        // watchdog's timers untouched.
        if (!watchdog.sessionActive) {
            watchdog.sessionActive = true;
            // elapsedRealtime keeps counting during deep sleep while uptimeMillis does not; both
            // are stored as starting points.
            long elapsedRealtime = SystemClock.elapsedRealtime();
            watchdog.startTime = elapsedRealtime;
            watchdog.lastFixTime = 0L;
            watchdog.lastAliveLog = elapsedRealtime;
            watchdog.lastElapsed = elapsedRealtime;
            watchdog.lastUptime = SystemClock.uptimeMillis();
            // Zero means no "no fix" alert is active, which updateNotification and stopRecording
            // both read.
            watchdog.noFixSince = 0L;
            watchdog.askCount = 0;
            LocationService service = watchdog.service;
            // The receiver is registered once and its flag is cleared in stopRecording.
            if (!watchdog.listenerRegistered) {
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.SCREEN_ON");
                filter.addAction("android.intent.action.SCREEN_OFF");
                filter.addAction("android.intent.action.USER_PRESENT");
                filter.addAction("android.os.action.POWER_SAVE_MODE_CHANGED");
                filter.addAction("android.os.action.DEVICE_IDLE_MODE_CHANGED");
                int sdk = Build.VERSION.SDK_INT;
                // The light idle action is added only from API 33 and the location mode action
                // only from API 28.
                if (sdk >= 33) {
                    filter.addAction("android.os.action.LIGHT_DEVICE_IDLE_MODE_CHANGED");
                }
                filter.addAction("android.location.PROVIDERS_CHANGED");
                if (sdk >= 28) {
                    filter.addAction("android.location.MODE_CHANGED");
                }
                filter.addAction("android.intent.action.AIRPLANE_MODE");
                filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
                filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
                filter.addAction("android.intent.action.BATTERY_LOW");
                filter.addAction("android.intent.action.BATTERY_OKAY");
                QueryRunner.registerReceiver(service, watchdog.watchdogTask, filter, Context.RECEIVER_NOT_EXPORTED);
                watchdog.listenerRegistered = true;
                // Thermal listening needs API 29; the listener is stored so stopRecording can
                // remove that same instance.
                if (sdk >= 29) {
                    PowerManager powerManager = watchdog.powerManager;
                    if (powerManager != null) {
                        WatchdogListener thermalListener = new WatchdogListener();
                        powerManager.addThermalStatusListener(thermalListener);
                        watchdog.statusListener = thermalListener;
                    }
                }
            }
            Logger2.d("watch : on (" + state + ") - " + watchdog.describeDeviceState());
            // The first askTask runs 30 s after the watchdog starts; stopRecording removes it.
            watchdog.mainHandler.postDelayed(watchdog.askTask, 30000L);
        }
    }

    // Abonnement au flux GNSSStatus (agrégats des satellites).
    public final void registerGnss() {
        // Returns early when already registered or before onCreate has set the location manager.
        if (gnssCallbackRegistered || locationManager == null) return;
        try {
            // The flag holds the result, so a refused registration is tried again on the next
            // call.
            gnssCallbackRegistered = LocationCompat.registerGnssStatusCallback(locationManager,
                    QueryRunner.getMainExecutor(this), gnssCallback);
            Logger2.d("GNSS status stream : " + (gnssCallbackRegistered ? "on" : "refused") );
        } catch (SecurityException e) {
            Logger2.e("registerGnssStatusCallback : " + e.getMessage());
        }
    }

    /**
     * Every step is guarded by its flag, so PAUSE, then STOP, then onDestroy each undo only what
     * is still active.
     */
    public final void stopRecording() {

        if (locationManager != null && locationListener != null && updatesRequested) {
            locationManager.removeUpdates(locationListener);
            updatesRequested = false;
        }
        if (gnssCallbackRegistered && locationManager != null) {
            LocationCompat.unregisterGnssStatusCallback(locationManager, gnssCallback);
            gnssCallbackRegistered = false;
            // The satellite state is reset so a later session does not start with old counts.
            gnssStatus = GnssSkyStatus.EMPTY;
        }
        // Arrêt du watchdog : horloge, broadcasts système et suivi thermique
        if (watchdog != null) {
            String reason = paused ? "paused" : "recording over";
            if (watchdog.sessionActive) {
                watchdog.sessionActive = false;
                watchdog.mainHandler.removeCallbacks(watchdog.askTask);
                if (watchdog.listenerRegistered) {
                    watchdog.service.unregisterReceiver(watchdog.watchdogTask);
                    watchdog.listenerRegistered = false;
                }
                if (Build.VERSION.SDK_INT >= 29) {
                    PowerManager powerManager = watchdog.powerManager;
                    if (powerManager != null) {
                        WatchdogListener thermalListener = watchdog.statusListener;
                        if (thermalListener != null) {
                            powerManager.removeThermalStatusListener(thermalListener);
                            watchdog.statusListener = null;
                        }
                    }
                }
                Logger2.d("watch : off (" + reason + ")");
                // Alerte « pas de fix » en cours : on l'efface de la notification
                if (watchdog.noFixSince != 0L) {
                    watchdog.noFixSince = 0L;
                    watchdog.askCount = 0;
                    LocationService service = (LocationService) watchdog.holder.target;
                    service.updateNotification(service.currentLocation, true);
                }
            }
        }
    }

    public final void acquireWakeLock() {
        // S'il est maintenu on ne fait rien
        if (wakeLock != null && wakeLock.isHeld()) return;
        PowerManager powerManager = getSystemService(PowerManager.class);
        if (powerManager == null) return;
        wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "PositionRecorder:recording");
        wakeLock.setReferenceCounted(false);
        // Borne de sécurité : 12 h au plus
        wakeLock.acquire(12 * 60 * 60 * 1000L);
        Logger2.d("wake lock acquired");
    }

    // Sauvegarde en tâche de fond une copie de la session
    public final void persistSession(SessionRecord session) {
        // lastSaveTime marks when the save was queued, not when it completed.
        lastSaveTime = System.currentTimeMillis();
        // The fields are copied on the calling thread, so the background save works on fixed
        // values while the live session keeps changing.
        SessionRecord snapshot = new SessionRecord();
        snapshot.id = session.id;
        snapshot.name = session.name;
        snapshot.startTime = session.startTime;
        snapshot.endTime = session.endTime;
        snapshot.frequency = session.frequency;
        snapshot.minDistanceBetweenRecords = session.minDistanceBetweenRecords;
        snapshot.numberOfRecords = session.numberOfRecords;
        snapshot.startPlace = session.startPlace;
        snapshot.endPlace = session.endPlace;
        snapshot.cumulativeDistance = session.cumulativeDistance;
        snapshot.directDistance = session.directDistance;
        snapshot.worstAccuracy = session.worstAccuracy;
        snapshot.maxSpeed = session.maxSpeed;
        snapshot.bestAccuracy = session.bestAccuracy;
        snapshot.maxAltitude = session.maxAltitude;
        snapshot.maxSatellitesUsed = session.maxSatellitesUsed;
        snapshot.constellationsSeen = session.constellationsSeen;
        snapshot.trackImagePath = session.trackImagePath;
        snapshot.poiLayers = session.poiLayers;
        snapshot.trackStyle = session.trackStyle;
        snapshot.mapSource = session.mapSource;
        snapshot.favorite = session.favorite;
        // Saved with mode 1, whereas START queues the new record with mode 0.
        BackgroundExecutor.execute(new SessionSaveTask(this, snapshot, (byte) 1));
    }

    public final boolean isRecording() {
        // An id of 0 counts as not recording, even when a record object exists.
        return session != null && session.id != 0;
    }

    // Fine or coarse location granted, as startRecording requires
    public final boolean canRequestLocation() {
        // Same permission test as startRecording: either fine or coarse location is enough.
        return QueryRunner.checkPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || QueryRunner.checkPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public final void saveState() {
        // Nothing is written until the session has an id, which is what a restart by the system
        // needs to recover it.
        if (!isRecording()) return;
        getSharedPreferences("PositionRecorderPrefs", MODE_PRIVATE).edit()
                .putInt("ongoing_session_id", session.id)
                .putBoolean("ongoing_paused", paused)
                .apply();
    }


    // Met à jour la notification, au plus toutes les 5 s sauf si forcé
    public final void updateNotification(Location location, boolean force) {
        long now = System.currentTimeMillis();
        // Throttle example: last update at 10000 ms and now 13000 ms gives 3000 < 5000, so nothing
        // happens unless forced; lastUpdateTime is updated even when the manager is null.
        if (!force && (now - lastUpdateTime) < 5000) return;
        lastUpdateTime = now;
        if (notificationManager == null) return;

        String content;
        // Checked in order: idle, paused, no GPS fix, then the normal statistics line.
        if (!isRecording()) {
            content = "Idle";
        } else if (paused) {
            content = "Paused - " + pointCount + " points";
        } else if (watchdog != null && (watchdog.noFixSince == 0L ? 0L
                : SystemClock.elapsedRealtime() - watchdog.noFixSince) > 0L) {
            // Durée sans fix GPS, en minutes
            long minutes = (watchdog.noFixSince != 0L ? SystemClock.elapsedRealtime() - watchdog.noFixSince : 0L) / 60000L;
            // Whole minutes, floored: 150000 ms without a fix shows 2 min.
            content = "No GPS fix for " + minutes + " min - " + pointCount + " points - "
                    + ExceptionUtils.formatDuration(now - startTime);
        } else {
            // Distance, altitude and accuracy are cut to whole metres by the int casts.
            content = pointCount + " points - " + ExceptionUtils.formatDuration(now - startTime)
                    + " - " + (int) distanceMeters + " m";
            if (location != null && location.hasAltitude())
                content += " - " + (int) location.getAltitude() + " m alt.";
            if (location != null && location.hasAccuracy())
                content += " - +/-" + (int) location.getAccuracy() + " m";
        }
        notificationManager.notify(NOTIFICATION_ID, buildNotification(content));
    }

    // Notification du service au premier plan
    public final Notification buildNotification(String content) {
        // Tapping the notification opens RecordActivity, reusing the instance already on top.
        Intent notificationIntent = new Intent(this, RecordActivity.class);
        notificationIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT means every rebuild reuses the same
        // PendingIntent; FLAG_IMMUTABLE is required from API 31.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0,
                notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationBuilder builder = new NotificationBuilder(this, CHANNEL_ID);
        builder.contentTitle = NotificationBuilder.limitLength("PositionRecorder");
        builder.contentText = NotificationBuilder.limitLength(content);
        builder.notification.icon = R.mipmap.ic_launcher;
        builder.contentIntent = pendingIntent;
        // Notification permanente, qui n'alerte qu'une fois
        builder.addFlag(Notification.FLAG_ONGOING_EVENT);
        // Marked ongoing and alerting only once, so frequent updates do not sound again.
        builder.addFlag(Notification.FLAG_ONLY_ALERT_ONCE);
        builder.silent = true;
        // Priorité basse
        builder.priority = Notification.PRIORITY_LOW;
        return builder.build();
    }
}
