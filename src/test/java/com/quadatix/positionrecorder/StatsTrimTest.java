/*
 * Builds sessions through the DAO, then drives StatsActivity and TrimActivity under Robolectric
 * and runs SessionTrimTask directly, checking the rows shown, the cut indices and what is stored
 * afterwards. session() and point() write the test data before any screen is built. rows()
 * flattens a screen's view tree into label-to-value pairs for the assertions, and trim() opens
 * TrimActivity on one session id and settles it. All of these share the database singleton through
 * dao(), and it is closed after each test once the background executor is idle, so every test
 * starts from an empty file.
 */
package com.quadatix.positionrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.GnssCapabilities;
import android.location.GnssStatus;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.SensorEventBuilder;

import unnamed.BackgroundExecutor;
import unnamed.Database;
import unnamed.LocationFix;
import unnamed.SessionRecord;
import unnamed.SessionStore;
import unnamed.SessionTrimTask;
import unnamed.SessionWriteTask;

/** The statistics and trim screens over sessions written through the app's DAO. */
@RunWith(RobolectricTestRunner.class)
public class StatsTrimTest {
    final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Base time of every point: point i is stamped T0 + i seconds, so i = 8 gives T0 + 8000 ms,
     * which the trim assertions compare against.
     */
    static final long T0 = 1_700_000_000_000L;

    @Before
    public void gnss() {
        // A phone always reports its capabilities; the shadow starts without any.
        shadowOf(ctx.getSystemService(LocationManager.class)).setGnssCapabilities(new GnssCapabilities.Builder().build());
    }

    @After
    public void tearDown() throws Exception {
        // Waits for queued background work first, so nothing the screens started writes to the
        // database after it is closed.
        BackgroundExecutor.awaitIdle();
        TestSupport.closeDatabase();
    }

    static SessionStore dao() {
        // Calls getInstance on every use, so after closeDatabase has reset the instance the next
        // call opens a new database.
        return LocationDatabase.getInstance(RuntimeEnvironment.getApplication()).locationDao();
    }

    /**
     * Writes one fix for the session at step i. Latitude rises 0.001° per step, about 111.2 m
     * northwards, the timestamp rises one second, and satellitesUsed equals i; for example i = 5
     * gives 48.855, 2.35 at T0 + 5000.
     */
    static void point(int session, int i, String bookmark, double altitude, float speed, float accuracy, String constellations) {
        LocationFix fix = new LocationFix();
        fix.sessionId = session;
        fix.latitude = 48.85 + i * 0.001;
        fix.longitude = 2.35;
        fix.timestamp = T0 + i * 1000L;
        // An altitude of 0 or less marks the fix as having none.
        fix.hasAltitude = altitude > 0;
        fix.altitude = altitude;
        fix.speed = speed;
        fix.accuracy = accuracy;
        fix.satellitesUsed = i;
        fix.constellations = constellations;
        fix.bookmark = bookmark;
        ((Database) dao().database).perform(false, true, new SessionWriteTask(dao(), fix, (byte) 1));
    }

    /** A session of n plain points 1 s and about 111 m apart, northwards. */
    static int session(String name, int n) {
        // numberOfRecords and endTime are set before the points are written: n = 10 gives endTime
        // T0 + 9000 and indices 0 to 9 on the trim slider.
        SessionRecord s = new SessionRecord();
        s.name = name;
        s.startTime = T0;
        s.endTime = T0 + (n - 1) * 1000L;
        s.numberOfRecords = n;
        s.startPlace = "Home";
        s.endPlace = "Work";
        // The id returned by insert is narrowed to int, the type the points' sessionId and the
        // activity extra use.
        int id = (int) dao().insert(s);
        for (int i = 0; i < n; i++) {
            point(id, i, null, 0, 1f, 5f, null);
        }
        return id;
    }

    /** name -> value of every two-text row under the view, in order. */
    static Map<String, String> rows(View view) {
        // LinkedHashMap keeps the order in which rows are met, which the section-order check
        // relies on; a repeated label keeps its first position but takes the last value.
        Map<String, String> out = new LinkedHashMap<>();
        collect(view, out);
        return out;
    }

    /**
     * Walks depth-first. A LinearLayout holding exactly two TextViews is one label/value row and
     * is not descended into, a lone TextView such as a section title maps to an empty value, and
     * any other ViewGroup is searched child by child. Buttons extend TextView, so their captions
     * are collected too.
     */
    static void collect(View view, Map<String, String> out) {
        if (view instanceof LinearLayout && ((LinearLayout) view).getChildCount() == 2
                && ((LinearLayout) view).getChildAt(0) instanceof TextView && ((LinearLayout) view).getChildAt(1) instanceof TextView) {
            out.put(((TextView) ((LinearLayout) view).getChildAt(0)).getText().toString(), ((TextView) ((LinearLayout) view).getChildAt(1)).getText().toString());
        } else if (view instanceof TextView) {
            out.put(((TextView) view).getText().toString(), "");
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void statisticsAreShownInTheirSections() throws Exception {
        int a = session("Short", 3);
        int b = session("Long", 5);
        // Adds a bookmark fix to the five-point session: the 8 positions below are 3 + 5 and leave
        // it out, while it is the one row counted under Bookmarks.
        point(b, 5, "Bridge", 0, 1f, 5f, null);
        // setup() takes the activity through create, start and resume; settle() then lets the
        // statistics load in the background and reach the views.
        StatsActivity stats = Robolectric.buildActivity(StatsActivity.class).setup().get();
        TestSupport.settle();
        Map<String, String> rows = rows(stats.statsContainer);
        List<String> names = new java.util.ArrayList<>(rows.keySet());
        // Section titles are lone TextViews, so they appear as keys with an empty value.
        for (String title : new String[]{"Recordings", "Records", "Storage", "Map storage", "Device", "GNSS chipset", "Sensors", "Version"}) {
            assertTrue(title, rows.containsKey(title));
        }
        assertTrue(names.indexOf("Recordings") < names.indexOf("Records") && names.indexOf("Records") < names.indexOf("Storage"));
        assertEquals("2", rows.get("Traces"));
        assertEquals("8", rows.get("Positions recorded"));
        assertEquals("1", rows.get("Bookmarks"));
        // Long spans T0 to T0 + 4000 against 2000 for Short, so its name ends the longest-time
        // row.
        assertTrue(rows.get("Longest time"), rows.get("Longest time").endsWith("Long"));
        assertEquals("23.0  (23)", rows.get(ctx.getString(R.string.app_name)));
    }

    @Test
    public void liveGnssAndPressureRowsRunWhileTheScreenIsShown() throws Exception {
        // Gives the screen a location permission, an enabled GPS provider and a pressure sensor,
        // so both live listeners can be registered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = ctx.getSystemService(LocationManager.class);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        SensorManager sm = ctx.getSystemService(SensorManager.class);
        Sensor barometer = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        shadowOf(barometer).setName("BMP280");
        shadowOf(sm).addSensor(barometer);

        ActivityController<StatsActivity> controller = Robolectric.buildActivity(StatsActivity.class).setup();
        StatsActivity stats = controller.get();
        TestSupport.settle();
        // Before any status or reading arrives, the tracking row shows its waiting text and the
        // pressure row its placeholder.
        assertEquals("waiting for satellites...", rows(stats.trackingContainer).get("Tracking now"));
        assertEquals("BMP280", rows(stats.statsContainer).get("Barometer"));
        assertEquals("...", rows(stats.sensorPanel).get("Pressure now"));
        assertTrue(shadowOf(sm).hasListener(stats.pressureListener));
        assertTrue(shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(stats.locationTracker));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(barometer).setValues(new float[]{1013.26f}).build());
        // The expected text is built with the same format call, so it matches whatever decimal
        // separator the default locale uses; 1013.26 rounds to 1013.3.
        assertEquals(String.format("%.1f hPa", 1013.26f), rows(stats.sensorPanel).get("Pressure now"));

        // Both satellites are used in the fix and carry frequencies in the L1 and L5 bands, GPS at
        // 1575.42 MHz and Galileo at 1176.45 MHz, which is what the dual-frequency row reports as
        // in use.
        GnssStatus status = new GnssStatus.Builder()
                .addSatellite(GnssStatus.CONSTELLATION_GPS, 5, 30f, 40f, 100f, true, true, true, true, 1575.42e6f, false, 0f)
                .addSatellite(GnssStatus.CONSTELLATION_GALILEO, 7, 25f, 30f, 200f, true, true, true, true, 1176.45e6f, false, 0f)
                .build();
        shadowOf(lm).simulateGnssStatus(status);
        // Idles the main looper so anything the status callback posted has run before the rows are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Map<String, String> tracking = rows(stats.trackingContainer);
        assertTrue(tracking.get("Tracking now"), tracking.get("Tracking now").startsWith("Galileo"));
        assertEquals("yes, in use", tracking.get("Dual frequency (L1 + L5)"));

        // Both listeners are gone once the screen is stopped, and start() alone, without resume(),
        // brings them back, so their registration follows onStart rather than onResume.
        controller.pause().stop();
        assertFalse(shadowOf(sm).hasListener(stats.pressureListener));
        assertFalse(shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(stats.locationTracker));
        controller.start();
        assertTrue(shadowOf(sm).hasListener(stats.pressureListener));
        assertTrue(shadowOf(lm).getLocationUpdateListeners(LocationManager.GPS_PROVIDER).contains(stats.locationTracker));
    }

    /**
     * Opens TrimActivity for one session through the session_id extra and settles it, so the track
     * has loaded and the slider holds its range before the test reads it.
     */
    static ActivityController<TrimActivity> trim(int id) throws Exception {
        ActivityController<TrimActivity> c = Robolectric.buildActivity(TrimActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TrimActivity.class).putExtra("session_id", id)).setup();
        TestSupport.settle();
        return c;
    }

    @Test
    public void aTrackUnderThreePointsIsTooShort() throws Exception {
        // Under three points the screen refuses the track: it finishes straight away with a toast.
        TrimActivity t = trim(session("Tiny", 2)).get();
        assertTrue(t.isFinishing());
        assertEquals("This track is too short to be trimmed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cutsMovedByButtonsAndSliderThenApplied() throws Exception {
        int id = session("Walk", 10);
        TrimActivity t = trim(id).get();
        // The slider works in point indices: ten points give the range 0 to 9, and apply stays
        // disabled until a cut moves.
        assertEquals(List.of(0f, 9f), t.trimSlider.getValues());
        assertFalse(t.applyButton.isEnabled());

        t.findViewById(R.id.btn_start_forward).performClick();
        t.findViewById(R.id.btn_start_forward).performClick();
        t.findViewById(R.id.btn_end_back).performClick();
        // Two start steps and one end step give cuts 2 and 8, so 8 - 2 + 1 = 7 points are kept.
        assertEquals(2, t.startIndex);
        assertEquals(8, t.endIndex);
        assertTrue(t.applyButton.isEnabled());
        assertTrue(t.keptText.getText().toString().endsWith(" 7 points"));
        // Moving the slider updates the same indices the buttons use, and the buttons then step
        // from the slider's value.
        t.trimSlider.setValues(3f, 8f);
        assertEquals(3, t.startIndex);
        t.findViewById(R.id.btn_start_back).performClick();
        assertEquals(2, t.startIndex);

        // Applying asks first, and the dialog names the loss: 10 - 7 = 3 points.
        t.applyButton.performClick();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()
                .startsWith("3 recorded points will be deleted for good"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        // After the confirmation settles, the kept rows are points 2 to 8. Start and end times
        // follow them, and the distance is six gaps of about 111.2 m.
        assertEquals(7, dao().findLocations(id).size());
        SessionRecord s = dao().findSession(id);
        assertEquals(T0 + 2000L, s.startTime);
        assertEquals(T0 + 8000L, s.endTime);
        assertEquals(7, s.numberOfRecords);
        assertEquals(6 * 111.2, s.cumulativeDistance, 1.0);
        assertEquals(Activity.RESULT_OK, shadowOf(t).getResultCode());
        assertTrue(t.isFinishing());
    }

    @Test
    public void cancelLeavesTheTrackAlone() throws Exception {
        int id = session("Walk", 5);
        TrimActivity t = trim(id).get();
        t.findViewById(R.id.btn_start_forward).performClick();
        // Cancel finishes the screen and discards the moved cut, so all five rows remain.
        t.findViewById(R.id.btn_trim_cancel).performClick();
        TestSupport.settle();
        assertTrue(t.isFinishing());
        assertEquals(5, dao().findLocations(id).size());
    }

    @Test
    public void cutsStayOnePointApartWithinTheTrack() throws Exception {
        TrimActivity t = trim(session("Walk", 4)).get();
        // With four points (0 to 3) the start stops at 2, one below the end at 3.
        for (int i = 0; i < 5; i++) {
            t.findViewById(R.id.btn_start_forward).performClick();
        }
        assertEquals(2, t.startIndex);
        assertEquals(3, t.endIndex);
        // Moving the end back past the start pushes the start ahead of it until the start reaches
        // 0, which leaves the cuts at 0 and 1.
        for (int i = 0; i < 5; i++) {
            t.findViewById(R.id.btn_end_back).performClick();
        }
        assertEquals(List.of(0f, 1f), t.trimSlider.getValues());
        // The end steps forward to 2; the start cannot go below 0.
        t.findViewById(R.id.btn_end_forward).performClick();
        t.findViewById(R.id.btn_start_back).performClick();
        assertEquals(0, t.startIndex);
        assertEquals(2, t.endIndex);
    }

    @Test
    public void trimRecomputesTheStatisticsOfTheKeptPoints() {
        SessionRecord s = new SessionRecord();
        s.name = "Mixed";
        s.startTime = T0;
        s.endTime = T0 + 5000L;
        s.startPlace = "Home";
        s.endPlace = "Work";
        int id = (int) dao().insert(s);
        // Each point carries different extremes, so every recomputed statistic shows whether point
        // 0, which the cut removes, was left out: its altitude 900 and speed 30 must not survive.
        point(id, 0, null, 900, 30f, 2f, "G9/1");
        point(id, 1, null, 100, 3f, 8f, "G5/1 E0/1");
        point(id, 2, "Bridge", 250, -1f, 4f, "R2/1");
        point(id, 3, null, 120, 2f, 6f, "G3/1 E4/1");
        point(id, 4, null, 110, 1f, 1f, null);
        point(id, 5, null, 105, 9f, 3f, null);
        // The cut keeps T0 + 1000 to T0 + 5000, points 1 to 5, and out receives the task's result.
        SessionRecord[] out = new SessionRecord[1];
        ((Database) dao().database).runInTransaction(new SessionTrimTask(dao(), id, T0 + 1000L, T0 + 5000L, out));

        SessionRecord r = dao().findSession(id);
        // Five rows remain but numberOfRecords is 4 because the bookmark point is not counted,
        // though its altitude 250 still gives the maximum.
        assertEquals(5, dao().findLocations(id).size());
        assertEquals(4, r.numberOfRecords);
        assertEquals(T0 + 1000L, r.startTime);
        assertEquals(T0 + 5000L, r.endTime);
        // The start place becomes the new first point's coordinates, 48.85 + 0.001; the end cut is
        // the original last point and the end place stays Work.
        assertEquals("48.851, 2.35", r.startPlace);
        assertEquals("Work", r.endPlace);
        assertEquals(250.0, r.maxAltitude, 0.001);
        assertEquals(9f, r.maxSpeed, 0.001f);
        // Best accuracy 1 comes from point 4 and worst 8 from point 1, while the 5 satellites are
        // point 5's index.
        assertEquals(1f, r.bestAccuracy, 0.001f);
        assertEquals(8f, r.worstAccuracy, 0.001f);
        assertEquals(5, r.maxSatellitesUsed);
        assertEquals("G R E", r.constellationsSeen);
        assertEquals(4 * 111.2, r.cumulativeDistance, 1.0);
        // All points lie on one meridian heading north, so the straight-line distance matches the
        // summed one.
        assertEquals(r.cumulativeDistance, r.directDistance, 1.0);
    }

    @Test
    public void aTrimThatWouldEmptyTheTrackChangesNothing() {
        // The points sit at T0 to T0 + 3000, so a window from T0 + 10 000 keeps none.
        int id = session("Walk", 4);
        SessionRecord[] out = new SessionRecord[1];
        // The task throws IllegalStateException when nothing would remain. The transaction is
        // rolled back, so out[0] stays null and both the rows and the count are unchanged.
        try {
            ((Database) dao().database).runInTransaction(new SessionTrimTask(dao(), id, T0 + 10_000L, T0 + 20_000L, out));
            fail("an empty trim must throw");
        } catch (IllegalStateException expected) {
        }
        assertNull(out[0]);
        assertEquals(4, dao().findLocations(id).size());
        assertEquals(4, dao().findSession(id).numberOfRecords);
    }
}
