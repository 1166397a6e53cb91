/*
 * Drives LocationService through its start intents and in-app broadcasts, feeds it positions and
 * satellite status through the shadow LocationManager, and checks what ends up in the SQLite file,
 * shared preferences, broadcasts, notification, wake lock and listeners. Each test builds the
 * service with start or a bare ServiceController, sends further actions with command on that same
 * controller, then advances the main looper and calls TestSupport.settle so that queued work lands
 * before anything is read. The helpers rows and broadcasts read results back as plain strings and
 * intents, so most assertions compare text such as "2" rather than numbers.
 */
package com.quadatix.positionrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

import unnamed.BackgroundExecutor;

/**
 * The recording service driven by its intents, fed by the shadow LocationManager. The app's
 * packages are instrumented so that its System.currentTimeMillis follows the test clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"com.quadatix.positionrecorder", "unnamed"})
public class RecordingTest {
    private Application app;
    private ShadowLocationManager gps;
    // Set by start or by a test that builds the service itself; command reuses it, so command
    // needs one of those first.
    private ServiceController<LocationService> controller;
    // The live instance, read directly for session, watchdog and counters that are not in the
    // database.
    private LocationService service;

    @Before
    public void setUp() {
        // A wall clock of today, as on a phone (the app's persist throttle counts from 0)
        SystemClock.setCurrentTimeMillis(1_765_000_000_000L);
        app = RuntimeEnvironment.getApplication();
        // Without fine location the service requests no updates, as
        // withoutPermissionNothingIsRequestedNorBookmarked shows by denying it again.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Frequency 2 and distance 5 are the values the tests expect back: a 2000 ms request
        // interval, a 5 m minimum distance, and the same numbers on the session row and in each
        // LOCATION_UPDATE.
        app.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE).edit()
                .putInt("frequency", 2).putInt("distance", 5).commit();
        gps = shadowOf(app.getSystemService(LocationManager.class));
        // Enabled by default; gpsTurnedOffKeepsTheSessionUntilItComesBack turns it off before
        // starting.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() throws Exception {
        // Runs before the database is closed, so work still queued on BackgroundExecutor is
        // drained first.
        BackgroundExecutor.awaitIdle();
        TestSupport.closeDatabase();
    }

    private LocationService start(String name) throws Exception {
        controller = Robolectric.buildService(LocationService.class,
                new Intent(app, LocationService.class).setAction("START").putExtra("SESSION_NAME", name));
        // Flags 0 and start id 1; settle afterwards lets the session row and preferences be
        // written before the test reads them.
        service = controller.create().startCommand(0, 1).get();
        TestSupport.settle();
        return service;
    }

    private void command(String action, Intent extras) throws Exception {
        Intent intent = extras == null ? new Intent() : extras;
        // Start id 2 marks a later command on the same service instance, reusing its controller
        // rather than building a new one.
        controller.withIntent(intent.setClass(app, LocationService.class).setAction(action)).startCommand(0, 2);
        TestSupport.settle();
    }

    private void fix(double lat, double lon, float accuracy, float speed, double altitude) throws Exception {
        // Each fix first moves the main looper clock 3 s, which spaces fixes beyond the 2 s
        // frequency and lets timers such as the watchdog see time pass; two fixes are therefore 3
        // s apart.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lon);
        // NaN means "no accuracy": the Location is left without one, which
        // statisticsFollowTheRules expects to be stored and sent as -1.
        if (!Float.isNaN(accuracy)) location.setAccuracy(accuracy);
        location.setSpeed(speed);
        location.setAltitude(altitude);
        // The instrumented clock makes this match the app's own System.currentTimeMillis.
        location.setTime(System.currentTimeMillis());
        location.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        gps.simulateLocation(location);
        TestSupport.settle();
    }

    /** Rows of a query on the app's database file, each row its columns as strings. */
    private List<String[]> rows(String sql) {
        List<String[]> rows = new ArrayList<>();
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(app.getDatabasePath("location_database").getPath(),
                null, SQLiteDatabase.OPEN_READONLY); Cursor c = db.rawQuery(sql, null)) {
            while (c.moveToNext()) {
                String[] row = new String[c.getColumnCount()];
                for (int i = 0; i < row.length; i++) row[i] = c.getString(i);
                rows.add(row);
            }
        }
        return rows;
    }

    private List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<>();
        // Filters every broadcast the application has sent so far, in send order, so index 0 is
        // the first update of the test.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) found.add(intent);
        }
        return found;
    }

    @Test
    public void startRecordsFixesAsPoints() throws Exception {
        start("Morning walk");

        Notification notification = shadowOf(service).getLastForegroundNotification();
        assertNotNull(notification);
        assertEquals("LocationServiceChannel", notification.getChannelId());
        List<String[]> sessions = rows("SELECT id, name, frequency, minDistanceBetweenRecords FROM SessionEntity");
        assertEquals(1, sessions.size());
        int id = Integer.parseInt(sessions.get(0)[0]);
        assertEquals("Morning walk", sessions.get(0)[1]);
        assertEquals("2", sessions.get(0)[2]);
        assertEquals("5", sessions.get(0)[3]);
        assertEquals(id, app.getSharedPreferences("PositionRecorderPrefs", 0).getInt("ongoing_session_id", 0));
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // 2 s from the frequency preference, in milliseconds.
        assertEquals(2000L, gps.getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getIntervalMillis());
        assertEquals(5f, gps.getLocationRequests(LocationManager.GPS_PROVIDER).get(0).getMinUpdateDistanceMeters(), 0f);

        fix(48.0, 2.0, 4f, 3f, 100);
        fix(48.001, 2.0, 6f, 5f, 110);

        List<String[]> points = rows("SELECT sessionId, latitude, accuracy FROM LocationEntity ORDER BY id");
        assertEquals(2, points.size());
        assertEquals(String.valueOf(id), points.get(1)[0]);
        // The second point holds latitude 48.001, the value given to the second fix.
        assertEquals(48.001, Double.parseDouble(points.get(1)[1]), 0);
        assertEquals(2, service.session.numberOfRecords);
        // 0.001 degree of latitude is about 111.2 m, so one step between the two fixes gives this
        // total.
        assertEquals(111.2, service.session.cumulativeDistance, 0.5);
        assertEquals(5f, service.session.maxSpeed, 0f);
        // Best and worst accuracy are the smallest and largest of 4 and 6.
        assertEquals(4f, service.session.bestAccuracy, 0f);
        assertEquals(6f, service.session.worstAccuracy, 0f);
        assertEquals(110.0, service.session.maxAltitude, 0.0);

        List<Intent> updates = broadcasts("LOCATION_UPDATE");
        assertEquals(2, updates.size());
        Intent last = updates.get(1);
        assertEquals(app.getPackageName(), last.getPackage());
        assertEquals(id, last.getIntExtra("sessionId", 0));
        assertEquals(2, last.getIntExtra("numberOfPositions", 0));
        assertEquals(5f, last.getFloatExtra("speed", 0f), 0f);
        assertEquals(110.0, last.getDoubleExtra("altitude", 0), 0.0);
        assertEquals(111.2, last.getDoubleExtra("cumulativeDistance", 0), 0.5);
        // minInterval carries the distance preference, 5, and minFrequency the frequency, 2.
        assertEquals(5, last.getIntExtra("minInterval", 0));
        assertEquals(2, last.getIntExtra("minFrequency", 0));
        assertEquals("Morning walk", last.getStringExtra("sessionName"));
        // Ascent is 110 - 100 = 10 m between the two fixes.
        assertEquals(10.0, last.getDoubleExtra("ascent", 0), 0.0);
    }

    private String notificationText() {
        // Notification id 1 is the one the service keeps updating.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        return String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT));
    }

    private int prefId() {
        return app.getSharedPreferences("PositionRecorderPrefs", 0).getInt("ongoing_session_id", 0);
    }

    @Test
    public void pauseDropsFixesAndResumeTakesThemAgain() throws Exception {
        start("Ride");
        fix(48.0, 2.0, 4f, 3f, 100);

        command("PAUSE", null);
        assertTrue(app.getSharedPreferences("PositionRecorderPrefs", 0).getBoolean("ongoing_paused", false));
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
        // The paused text still reports the single point taken before the pause, and the row
        // already shows numberOfRecords 1.
        assertEquals("Paused - 1 points", notificationText());
        assertEquals("1", rows("SELECT numberOfRecords FROM SessionEntity").get(0)[0]);

        command("RESUME", null);
        assertEquals(false, app.getSharedPreferences("PositionRecorderPrefs", 0).getBoolean("ongoing_paused", true));
        // After RESUME the listener is back, so this fix is recorded as the second point.
        fix(48.001, 2.0, 4f, 3f, 100);
        assertEquals(2, rows("SELECT id FROM LocationEntity").size());
    }

    @Test
    public void stopSavesTheSessionWithItsStatistics() throws Exception {
        start("Walk");
        fix(48.0, 2.0, 4f, 3f, 100);
        fix(48.001, 2.0, 6f, 5f, 110);
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        Intent screenOff = new Intent(Intent.ACTION_SCREEN_OFF);
        // Exactly one screen-off receiver is registered while recording; the stop must remove it.
        assertEquals(1, shadowOf(app).getReceiversForIntent(screenOff).size());

        // The name is padded with spaces; the saved name shows it trimmed.
        command("STOP", new Intent().putExtra("SESSION_NAME", " Evening walk ").putExtra("DISCARD", false));

        String[] row = rows("SELECT name, endTime, numberOfRecords, cumulativeDistance, maxSpeed, endPlace"
                + " FROM SessionEntity").get(0);
        assertEquals("Evening walk", row[0]);
        assertTrue(Long.parseLong(row[1]) > 0);
        assertEquals("2", row[2]);
        assertEquals(111.2, Double.parseDouble(row[3]), 0.5);
        assertEquals(5.0, Double.parseDouble(row[4]), 0);
        // endPlace is the latitude and longitude of the last point, written as "lat, lon".
        assertEquals("48.001, 2.0", row[5]);
        assertEquals(0, prefId());
        // The analytics event is only observable through the log, tagged PositionRecorder, and
        // counts the two points.
        assertTrue(ShadowLog.getLogsForTag("PositionRecorder").stream()
                .anyMatch(l -> l.msg.startsWith("analytics : event session_recorded {") && l.msg.contains("points=2")));
        assertEquals(1, broadcasts("RECORDING_STOPPED").size());
        // Stopping releases the wake lock, removes the location listener, unregisters the
        // screen-off receiver, leaves the foreground and stops the service.
        assertFalse(lock.isHeld());
        assertTrue(gps.getLocationUpdateListeners().isEmpty());
        assertTrue(shadowOf(app).getReceiversForIntent(screenOff).isEmpty());
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void stopNamesAndDiscards() throws Exception {
        start("Walk");
        // An empty name on STOP keeps the name given at start.
        command("STOP", new Intent().putExtra("SESSION_NAME", ""));
        assertEquals("Walk", rows("SELECT name FROM SessionEntity").get(0)[0]);
        start("");
        // Started and stopped without any name, the second session gets "gps_trace_" and its
        // number padded to five digits, 00002.
        command("STOP", new Intent());
        assertEquals("gps_trace_00002", rows("SELECT name FROM SessionEntity ORDER BY id").get(1)[0]);

        start("Second");
        fix(48.0, 2.0, 4f, 3f, 100);
        // DISCARD true removes this third session and its one point, leaving two session rows and
        // no points.
        command("STOP", new Intent().putExtra("SESSION_NAME", "Second").putExtra("DISCARD", true));
        assertEquals(2, rows("SELECT id FROM SessionEntity").size());
        assertEquals(0, rows("SELECT id FROM LocationEntity").size());
        // One RECORDING_STOPPED per stop, the discarded session included.
        assertEquals(3, broadcasts("RECORDING_STOPPED").size());
    }

    @Test
    public void bookmarkAndRenameWhileRecording() throws Exception {
        start("Walk");
        fix(48.0, 2.0, 4f, 3f, 100);
        // BOOKMARK_PRESSED comes while the first fix is current; the bookmark named later is
        // stored at latitude 48.0 even though a second fix has arrived in between.
        app.sendBroadcast(new Intent("BOOKMARK_PRESSED").setPackage(app.getPackageName()));
        TestSupport.settle();
        fix(48.001, 2.0, 4f, 3f, 100);
        app.sendBroadcast(new Intent("ADD_BOOKMARK").setPackage(app.getPackageName()).putExtra("BOOKMARK", "Bridge"));
        app.sendBroadcast(new Intent("UPDATE_SESSION_NAME").setPackage(app.getPackageName())
                .putExtra("SESSION_NAME", "Bridge walk"));
        TestSupport.settle();

        String[] mark = rows("SELECT latitude, bookmark FROM LocationEntity WHERE bookmark IS NOT NULL").get(0);
        assertEquals(48.0, Double.parseDouble(mark[0]), 0);
        assertEquals("Bridge", mark[1]);
        assertEquals("Bookmark added: Bridge", ShadowToast.getTextOfLatestToast());
        assertEquals("Bridge walk", rows("SELECT name FROM SessionEntity").get(0)[0]);
    }

    @Test
    public void gnssStatusReachesThePoints() throws Exception {
        start("Sky");
        // Two GPS satellites are used in the fix with C/N0 40 and 30; the Galileo one at 20 is
        // visible but not used.
        gps.simulateGnssStatus(new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 1, 40f, 45f, 90f, true, true, true, false, 0f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 2, 30f, 45f, 90f, true, true, true, false, 0f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_GALILEO, 3, 20f, 45f, 90f, true, true, false, false, 0f, false, 0f)
                .build());
        TestSupport.settle();
        fix(48.0, 2.0, 4f, 3f, 100);

        String[] point = rows("SELECT satellitesUsed, satellitesVisible, maxCn0, meanCn0 FROM LocationEntity").get(0);
        assertEquals("2", point[0]);
        assertEquals("3", point[1]);
        assertEquals(40.0, Double.parseDouble(point[2]), 0);
        // The mean is (40 + 30) / 2 = 35, over the used satellites only; counting the unused one
        // would give 30.
        assertEquals(35.0, Double.parseDouble(point[3]), 0);
        assertEquals(2, service.session.maxSatellitesUsed);
        // The broadcast text starts with used/visible, here "2/3 sats".
        assertTrue(broadcasts("LOCATION_UPDATE").get(0).getStringExtra("gnss").startsWith("2/3 sats"));
    }

    @Test
    public void watchdogAsksAgainWhenFixesStop() throws Exception {
        start("Tunnel");
        fix(48.0, 2.0, 4f, 3f, 100);

        // 90 s without a fix lets the watchdog fire once and ask for updates again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        TestSupport.settle();
        assertTrue(service.watchdog.noFixSince != 0L);
        assertEquals(1, service.watchdog.askCount);
        // Asking again still leaves exactly one listener registered.
        assertEquals(1, gps.getLocationUpdateListeners().size());
        assertTrue(notificationText(), notificationText().startsWith("No GPS fix for 1 min - 1 points - "));

        fix(48.001, 2.0, 4f, 3f, 100);
        // A new fix resets noFixSince to 0 and drops the no-fix prefix from the notification.
        assertEquals(0L, service.watchdog.noFixSince);
        assertTrue(notificationText().startsWith("1 points - "));
    }

    @Test
    public void restartRecoversTheOngoingSession() throws Exception {
        start("Long trip");
        fix(48.0, 2.0, 4f, 3f, 100);
        fix(48.001, 2.0, 4f, 3f, 100);
        int id = prefId();
        // Destroying the first instance leaves ongoing_session_id in preferences, which is what
        // the restarted one recovers from.
        controller.destroy();

        controller = Robolectric.buildService(LocationService.class);
        service = controller.create().get();
        // A null intent is how the system restarts a sticky service; with an ongoing id it resumes
        // that session, its two points and name, and takes the wake lock again.
        service.onStartCommand(null, 0, 1);
        TestSupport.settle();

        assertEquals(id, service.session.id);
        assertEquals(2, service.pointCount);
        assertEquals("Long trip", service.sessionName);
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        fix(48.002, 2.0, 4f, 3f, 100);
        assertEquals(3, rows("SELECT id FROM LocationEntity WHERE sessionId = " + id).size());
    }

    @Test
    public void notificationShowsTheValuesAndOpensRecordActivity() throws Exception {
        controller = Robolectric.buildService(LocationService.class);
        service = controller.create().get();
        // PAUSE with no session running only shows the idle notification.
        command("PAUSE", null);
        assertEquals("Idle", notificationText());

        start("Walk");
        fix(48.0, 2.0, 4f, 3f, 100);
        // Time since start is 3 s before the first fix, 6 s here and 3 s before the second fix,
        // which the notification shows as 0:12.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        fix(48.001, 2.0, 5f, 3f, 120);
        // 111 m covered, the latest altitude 120 and the latest accuracy 5.
        assertEquals("2 points - 0:12 - 111 m - 120 m alt. - +/-5 m", notificationText());

        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(RecordActivity.class.getName(), tap.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK,
                tap.getFlags());
    }

    @Test
    public void statisticsFollowTheRules() throws Exception {
        start("Hill");
        // Speed 0.5 is sent as 0 in the first update, while 2 later becomes the maximum speed.
        fix(48.0, 2.0, 4f, 0.5f, 100);
        fix(48.001, 2.0, 3f, 2f, 104);
        // After the second fix the session row still shows 1 record; the stored count catches up
        // to 3 after the third fix, so the row is not rewritten on every fix.
        assertEquals("1", rows("SELECT numberOfRecords FROM SessionEntity").get(0)[0]);
        fix(48.002, 2.0, 8f, 1f, 106);
        assertEquals("3", rows("SELECT numberOfRecords FROM SessionEntity").get(0)[0]);
        // Back at the first point with no accuracy: the leg is 222.4 m, so the total is 111.2 +
        // 111.2 + 222.4 = 444.8 m, while directDistance and the update's distance are 0.
        fix(48.0, 2.0, Float.NaN, 1f, 100);

        List<Intent> updates = broadcasts("LOCATION_UPDATE");
        assertEquals(0f, updates.get(0).getFloatExtra("speed", -1f), 0f);
        // A 4 m rise from 100 to 104 leaves ascent at 0; at 106 the whole 6 m rise from 100 is
        // counted, and the drop back to 100 leaves it at 6.
        assertEquals(0.0, updates.get(1).getDoubleExtra("ascent", -1), 0.0);
        assertEquals(6.0, updates.get(2).getDoubleExtra("ascent", -1), 0.0);
        assertEquals(6.0, updates.get(3).getDoubleExtra("ascent", -1), 0.0);
        assertEquals(0f, updates.get(3).getFloatExtra("distance", -1f), 0f);
        // The fix without accuracy is sent and stored as -1 and leaves best 3 and worst 8
        // unchanged.
        assertEquals(-1f, updates.get(3).getFloatExtra("accuracy", 0f), 0f);
        assertEquals(444.8, service.session.cumulativeDistance, 1);
        assertEquals(0.0, service.session.directDistance, 0.0);
        assertEquals(2f, service.session.maxSpeed, 0f);
        assertEquals(3f, service.session.bestAccuracy, 0f);
        assertEquals(8f, service.session.worstAccuracy, 0f);
        assertEquals(-1.0, Double.parseDouble(rows("SELECT accuracy FROM LocationEntity ORDER BY id DESC").get(0)[0]), 0);
    }

    @Test
    public void optionsChangeWhileRecordingReachesTheRequest() throws Exception {
        start("Walk");
        // New preferences are read only when GRANULARITY_CHANGED arrives; the old request is
        // replaced, so one request remains, at 10000 ms and 20 m.
        app.getSharedPreferences("PositionRecorderPrefs", 0).edit().putInt("frequency", 10).putInt("distance", 20).commit();
        app.sendBroadcast(new Intent("GRANULARITY_CHANGED").setPackage(app.getPackageName()));
        TestSupport.settle();
        List<android.location.LocationRequest> requests = gps.getLocationRequests(LocationManager.GPS_PROVIDER);
        assertEquals(1, requests.size());
        assertEquals(10000L, requests.get(0).getIntervalMillis());
        assertEquals(20f, requests.get(0).getMinUpdateDistanceMeters(), 0f);
    }

    @Test
    public void withoutPermissionNothingIsRequestedNorBookmarked() throws Exception {
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        // Without permission the session row is still created but no location listener is
        // registered.
        start("Denied");
        assertEquals(1, rows("SELECT id FROM SessionEntity").size());
        assertTrue(gps.getLocationUpdateListeners().isEmpty());

        // Even with a last known location, a bookmark adds no point while permission is denied.
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, new Location(LocationManager.GPS_PROVIDER));
        app.sendBroadcast(new Intent("ADD_BOOKMARK").setPackage(app.getPackageName()).putExtra("BOOKMARK", "X"));
        TestSupport.settle();
        assertEquals(0, rows("SELECT id FROM LocationEntity").size());
    }

    @Test
    public void gpsTurnedOffKeepsTheSessionUntilItComesBack() throws Exception {
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        start("No GPS");
        // With the provider off the watchdog still fires after 90 s, and the session stays open
        // with 0 points.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(90));
        TestSupport.settle();
        assertEquals(1, service.watchdog.askCount);
        assertTrue(notificationText().startsWith("No GPS fix for 1 min - 0 points - "));

        // Once the provider is back on, the next fix is recorded as the first point of the same
        // session.
        gps.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        fix(48.0, 2.0, 4f, 3f, 100);
        assertEquals(1, rows("SELECT id FROM LocationEntity").size());
    }

    @Test
    public void bookmarkWithoutAFixFallsBackToTheLastKnownLocation() throws Exception {
        start("Walk");
        Intent bookmark = new Intent("ADD_BOOKMARK").setPackage(app.getPackageName()).putExtra("BOOKMARK", "Gate");
        app.sendBroadcast(bookmark);
        TestSupport.settle();
        // With no fix yet and no last known location, only a toast is shown and nothing is stored.
        assertEquals("Unable to add bookmark. Location not available.", ShadowToast.getTextOfLatestToast());

        Location known = new Location(LocationManager.GPS_PROVIDER);
        known.setLatitude(47.5);
        // Only latitude is set; the bookmark point takes it from the last known location.
        gps.setLastKnownLocation(LocationManager.GPS_PROVIDER, known);
        app.sendBroadcast(bookmark);
        TestSupport.settle();
        assertEquals(47.5, Double.parseDouble(rows("SELECT latitude FROM LocationEntity WHERE bookmark = 'Gate'").get(0)[0]), 0);
    }

    @Test
    public void restartWithoutAnOngoingSessionStops() throws Exception {
        controller = Robolectric.buildService(LocationService.class);
        service = controller.create().get();
        // With no ongoing_session_id the restart stops at once.
        service.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());

        // Id 7 was never created in this test's database, so the restart finds no such session,
        // clears the preference to 0 and stops with session left null.
        app.getSharedPreferences("PositionRecorderPrefs", 0).edit().putInt("ongoing_session_id", 7).commit();
        controller = Robolectric.buildService(LocationService.class);
        service = controller.create().get();
        service.onStartCommand(null, 0, 1);
        TestSupport.settle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertEquals(0, prefId());
        assertEquals(null, service.session);
    }
}
