/*
 * Robolectric tests that drive RecordActivity through its buttons, text fields, touch gestures and
 * permission callbacks, and check what it shows, saves and sends. Traffic toward LocationService
 * is read back from the intents the activity starts (nextService) and from the broadcasts it
 * sends. Traffic from the service is simulated by sending the same broadcasts the service would
 * (sendFix, sendAction). Every action is followed by idle(), which drains BackgroundExecutor and
 * then the paused main looper, because results and receivers run there. waitFor advances the
 * looper clock for the elapsed-time tick and the timeouts. open() records each controller, so
 * tearDown can destroy any activity still alive before the database is closed.
 */
package com.quadatix.positionrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.BackgroundExecutor;
import unnamed.ScreenConfig;
import unnamed.SessionRecord;
import unnamed.SessionStore;

import tileserver.LoopbackTileServer;

/** The record screen: its buttons, the service's broadcasts and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class RecordScreenTest {
    private static final String FINE = "android.permission.ACCESS_FINE_LOCATION";
    private static final String NOTIFY = "android.permission.POST_NOTIFICATIONS";

    private Application app;
    /**
     * Every controller opened in the test, since a test may open several activities; tearDown
     * destroys those still alive.
     */
    private final List<ActivityController<RecordActivity>> controllers = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Permissions granted and GPS on by default, so a play press starts at once; tests deny or
        // disable these to take the other paths.
        shadowOf(app).grantPermissions(FINE, NOTIFY);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled("gps", true);
    }

    @After
    public void tearDown() {
        for (ActivityController<RecordActivity> controller : controllers) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        // Drained after the activities are destroyed, so their pending work finishes before the
        // database closes.
        idle();
        TestSupport.closeDatabase();
    }

    private RecordActivity open() {
        ActivityController<RecordActivity> controller = Robolectric.buildActivity(RecordActivity.class).setup();
        controllers.add(controller);
        idle();
        return controller.get();
    }

    private static void idle() {
        try {
            // Background work goes first because it may post results to the main looper, which is
            // drained next; the interruption becomes an AssertionError so helpers need no throws
            // clause.
            BackgroundExecutor.awaitIdle();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(long ms) {
        // Moves the main-looper clock forward by ms and runs every task due in that span, such as
        // the once-a-second tick or a timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static void click(RecordActivity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private static String text(RecordActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private void prefs(String key, Object value) {
        // commit() writes synchronously, so the value is in place before the next broadcast is
        // handled; a value that is neither Boolean nor Integer is cast to String and must be one.
        android.content.SharedPreferences.Editor editor = app.getSharedPreferences("PositionRecorderPrefs", 0).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.commit();
    }

    /** A LOCATION_UPDATE with the extras and types LocationRouter puts in it. */
    private void sendFix(double latitude, double longitude, float speed, long elapsedTime) {
        // setPackage keeps delivery inside this app. Only position, speed and elapsed time vary
        // between fixes; for example, speed 10 m/s and elapsedTime 60000 ms later show as 36.0
        // km/h and 1:00.
        Intent intent = new Intent("LOCATION_UPDATE").setPackage(app.getPackageName());
        intent.putExtra("latitude", latitude);
        intent.putExtra("longitude", longitude);
        intent.putExtra("speed", speed);
        intent.putExtra("altitude", 100.0);
        intent.putExtra("elapsedTime", elapsedTime);
        intent.putExtra("sessionId", 3);
        intent.putExtra("numberOfPositions", 2);
        intent.putExtra("cumulativeDistance", 1500.0);
        intent.putExtra("minInterval", 10);
        intent.putExtra("minFrequency", 1);
        intent.putExtra("sessionName", "Walk");
        intent.putExtra("accuracy", 5.0f);
        intent.putExtra("gnss", "7/12 sats");
        intent.putExtra("bearing", 90.0f);
        intent.putExtra("mslAltitude", Double.NaN);
        intent.putExtra("maxSpeed", speed);
        intent.putExtra("ascent", 12.0);
        intent.putExtra("verticalSpeed", Float.NaN);
        intent.putExtra("distance", 800.0f);
        app.sendBroadcast(intent);
        idle();
    }

    private void sendAction(String action) {
        app.sendBroadcast(new Intent(action).setPackage(app.getPackageName()));
        idle();
    }

    private Intent nextService() {
        // Returns the oldest started service intent not yet taken, so successive calls walk
        // through the starts in order; null when there are none.
        return shadowOf(app).getNextStartedService();
    }

    private List<Intent> broadcasts(String action) {
        List<Intent> found = new ArrayList<>();
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    private static int icon(RecordActivity activity) {
        // Reports the resource the play button's drawable came from, so the icon can be compared
        // with R.drawable.ic_pause or ic_play.
        return shadowOf(((ImageButton) activity.findViewById(R.id.btn_play_pause)).getDrawable()).getCreatedFromResId();
    }

    private void setServiceRunning(boolean running) {
        // A single running entry for LocationService, or an empty list, is what the activity sees
        // when it checks whether the service runs.
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(app, LocationService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(
            running ? Collections.singletonList(info) : new ArrayList<>());
    }

    @Test
    public void playPauseResumeStopDriveTheServiceWithTheSessionName() {
        RecordActivity activity = open();
        assertEquals("Start", text(activity, R.id.tv_play_label));
        assertFalse(activity.findViewById(R.id.btn_bookmark).isEnabled());
        assertFalse(activity.findViewById(R.id.btn_stop).isEnabled());
        ((EditText) activity.findViewById(R.id.et_session_name)).setText("Morning ride");

        // Start sends START to LocationService with the typed name and enables bookmark and stop.
        click(activity, R.id.btn_play_pause);
        Intent start = nextService();
        assertEquals("START", start.getAction());
        assertEquals(LocationService.class.getName(), start.getComponent().getClassName());
        assertEquals("Morning ride", start.getStringExtra("SESSION_NAME"));
        assertEquals("Pause", text(activity, R.id.tv_play_label));
        assertEquals(R.drawable.ic_pause, icon(activity));
        assertTrue(activity.findViewById(R.id.btn_bookmark).isEnabled());
        assertTrue(activity.findViewById(R.id.btn_stop).isEnabled());

        // The same button then alternates PAUSE and RESUME, with label and icon following.
        click(activity, R.id.btn_play_pause);
        assertEquals("PAUSE", nextService().getAction());
        assertEquals("Resume", text(activity, R.id.tv_play_label));
        assertEquals(R.drawable.ic_play, icon(activity));
        click(activity, R.id.btn_play_pause);
        assertEquals("RESUME", nextService().getAction());
        assertEquals("Pause", text(activity, R.id.tv_play_label));

        click(activity, R.id.btn_stop);
        Intent stop = nextService();
        assertEquals("STOP", stop.getAction());
        // DISCARD defaults to true here, so reading false shows the stop sent it as false, keeping
        // the session.
        assertFalse(stop.getBooleanExtra("DISCARD", true));
        assertEquals("Morning ride", stop.getStringExtra("SESSION_NAME"));
        assertEquals("Start", text(activity, R.id.tv_play_label));
        assertFalse(activity.findViewById(R.id.btn_stop).isEnabled());
        // After stop the name field is emptied for the next session.
        assertEquals("", text(activity, R.id.et_session_name));
    }

    @Test
    public void gpsOffAsksFirstAndRecordAnywayStarts() {
        // With GPS off, play first asks; no START is sent until the user chooses.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled("gps", false);
        RecordActivity activity = open();
        click(activity, R.id.btn_play_pause);
        assertNull(nextService());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Location is off", shadowOf(dialog).getTitle().toString());

        // The neutral button leaves without recording; the negative button is the one that records
        // anyway.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        idle();
        assertNull(nextService());
        assertFalse(activity.recording);

        click(activity, R.id.btn_play_pause);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertEquals("START", nextService().getAction());
        assertEquals("Pause", text(activity, R.id.tv_play_label));
    }

    @Test
    public void liveValuesFollowTheServiceTheTickAndTheUnits() {
        RecordActivity activity = open();
        // The first fix of a running service puts an idle screen into recording.
        sendFix(45.5, 6.25, 10.0f, 60000L);
        assertEquals("Pause", text(activity, R.id.tv_play_label));
        // 10 m/s × 3.6 = 36.0 km/h; 100 m / 0.3048 ≈ 328 ft; 60000 ms shows as 1:00.
        assertEquals("36.0 km/h", text(activity, R.id.tv_current_speed));
        assertEquals("36.0", text(activity, R.id.tv_big_speed));
        assertEquals("Position: 45.5, 6.25", text(activity, R.id.tv_current_position));
        assertEquals("100 m  (328 ft)", text(activity, R.id.tv_current_altitude));
        assertEquals("+/-5 m  -  7/12 sats", text(activity, R.id.tv_gps_quality));
        assertEquals("Session: 3 - Walk", text(activity, R.id.tv_session));
        assertEquals("1:00", text(activity, R.id.tv_elapsed_time));

        // The displayed time keeps counting on the tick without a new fix: 1:00 becomes 1:01 after
        // one second.
        waitFor(1000);
        assertEquals("1:01", text(activity, R.id.tv_elapsed_time));

        prefs("units", "knot");
        sendAction("UNITS_CHANGED");
        // 10 m/s × 3600 / 1852 ≈ 19.44, shown as 19.4 kn.
        assertEquals("19.4 kn", text(activity, R.id.tv_current_speed));
        assertEquals("kn", text(activity, R.id.tv_big_speed_unit));

        prefs("distance", 25);
        // The new distance, 25 m, is shown with the minimum of 1 s taken from the last fix.
        sendAction("GRANULARITY_CHANGED");
        assertEquals("every 25 m, 1 s min", text(activity, R.id.tv_options));

        // The stop broadcast resets the screen: idle label, no position, zero time and sessionId
        // back to 0.
        sendAction("RECORDING_STOPPED");
        assertEquals("Start", text(activity, R.id.tv_play_label));
        assertEquals("Position: ---", text(activity, R.id.tv_current_position));
        assertEquals("0:00", text(activity, R.id.tv_elapsed_time));
        assertEquals(0, activity.sessionId);
    }

    @Test
    public void elapsedTimeStandsStillWhilePaused() {
        RecordActivity activity = open();
        // A fix at 10 s, then pause: 3 s paused add nothing (0:10); after resuming, 2 s add 2
        // (0:12).
        sendFix(45.5, 6.25, 0.0f, 10000L);
        click(activity, R.id.btn_play_pause);
        assertEquals("Resume", text(activity, R.id.tv_play_label));
        waitFor(3000);
        assertEquals("0:10", text(activity, R.id.tv_elapsed_time));
        click(activity, R.id.btn_play_pause);
        waitFor(2000);
        assertEquals("0:12", text(activity, R.id.tv_elapsed_time));
    }

    @Test
    public void unitsConvertMetresPerSecond() {
        RecordActivity activity = open();
        sendFix(45.5, 6.25, 10.0f, 0L);
        // 10 m/s is about 22.37 mi/h, shown as 22.4; m/s shows the raw value.
        String[][] expected = {{"mi/h", "22.4 mi/h"}, {"m/s", "10.0 m/s"}, {"km/h", "36.0 km/h"}};
        for (String[] unit : expected) {
            prefs("units", unit[0]);
            sendAction("UNITS_CHANGED");
            assertEquals(unit[1], text(activity, R.id.tv_current_speed));
        }
    }

    @Test
    public void noGpsSignalShowsAfterFiveSecondsAndClearsOnAFix() {
        RecordActivity activity = open();
        String before = text(activity, R.id.tv_gps_quality);
        // Six seconds without a fix pass the five-second limit; the warning is drawn in opaque
        // red.
        waitFor(6000);
        TextView quality = activity.findViewById(R.id.tv_gps_quality);
        assertEquals("No GPS signal", quality.getText().toString());
        assertEquals(0xFFFF0000, quality.getCurrentTextColor());

        Location fix = new Location("gps");
        fix.setLatitude(45.5);
        fix.setLongitude(6.25);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        // A real fix through LocationManager, not a broadcast, clears the warning and brings back
        // the earlier text.
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(fix);
        waitFor(1000);
        assertEquals(before, quality.getText().toString());
    }

    @Test
    public void mapBackgroundChangeSwapsTrackViewAndMapAtOnce() throws Exception {
        // A loopback tile server lets the map load tiles without the network; it is stopped in
        // finally even if an assertion fails.
        LoopbackTileServer tiles = LoopbackTileServer.start().install();
        try {
            RecordActivity activity = open();
            assertEquals(View.VISIBLE, activity.findViewById(R.id.trackView).getVisibility());
            assertEquals(View.GONE, activity.findViewById(R.id.mapView).getVisibility());
            prefs("map_background", "osm");
            // The switch to the osm background is applied on the broadcast, without reopening the
            // screen.
            sendAction("MAP_BACKGROUND_CHANGED");
            assertEquals(View.GONE, activity.findViewById(R.id.trackView).getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.mapView).getVisibility());
        } finally {
            tiles.stop();
        }
    }

    @Test
    public void bookmarkDialogSuggestsTheNextNameAndSavesIt() {
        RecordActivity activity = open();
        // Before any fix, pressing bookmark opens no dialog.
        click(activity, R.id.btn_bookmark);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // The fix puts the screen into recording, so the press now sends BOOKMARK_PRESSED and
        // proposes Bookmark_1.
        sendFix(45.5, 6.25, 1.0f, 1000L);
        click(activity, R.id.btn_bookmark);
        assertEquals(1, broadcasts("BOOKMARK_PRESSED").size());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = (EditText) shadowOf(dialog).getView();
        assertEquals("Bookmark_1", name.getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        List<Intent> added = broadcasts("ADD_BOOKMARK");
        assertEquals(1, added.size());
        assertEquals("Bookmark_1", added.get(0).getStringExtra("BOOKMARK"));
        // The ADD_BOOKMARK broadcast is addressed to this package only.
        assertEquals(app.getPackageName(), added.get(0).getPackage());

        // After one saved bookmark the suggestion moves on to Bookmark_2.
        click(activity, R.id.btn_bookmark);
        assertEquals("Bookmark_2", ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).getText().toString());
    }

    @Test
    public void sessionNameEditedWhileRecordingRenamesTheSession() {
        RecordActivity activity = open();
        EditText name = activity.findViewById(R.id.et_session_name);
        name.setText("Before");
        // Edits while idle send no rename; once recording, each edit sends UPDATE_SESSION_NAME and
        // the last carries the final text.
        assertTrue(broadcasts("UPDATE_SESSION_NAME").isEmpty());
        click(activity, R.id.btn_play_pause);
        name.setText("Lake tour");
        idle();
        List<Intent> renames = broadcasts("UPDATE_SESSION_NAME");
        assertEquals("Lake tour", renames.get(renames.size() - 1).getStringExtra("SESSION_NAME"));
        assertEquals(app.getPackageName(), renames.get(0).getPackage());
    }

    @Test
    public void historyOptionsAndLiveLayersOpenTheirScreens() {
        RecordActivity activity = open();
        ShadowActivity shadow = shadowOf(activity);
        click(activity, R.id.btn_history);
        assertEquals(HistoryActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        click(activity, R.id.btn_options);
        assertEquals(OptionsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        // The map settings button opens OptionsActivity as well.
        click(activity, R.id.btn_map_settings);
        assertEquals(OptionsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());

        click(activity, R.id.btn_map_layers);
        Intent idle = shadow.getNextStartedActivity();
        assertEquals(MapSettingsActivity.class.getName(), idle.getComponent().getClassName());
        assertEquals("live", idle.getStringExtra("scope"));
        // Map layers open MapSettingsActivity in "live" scope with session 0 while idle, and with
        // the fix's sessionId 3 once recording.
        assertEquals(0, idle.getIntExtra("session_id", -1));
        sendFix(45.5, 6.25, 1.0f, 1000L);
        click(activity, R.id.btn_map_layers);
        assertEquals(3, shadow.getNextStartedActivity().getIntExtra("session_id", -1));
    }

    @Test
    public void fullScreenHidesTheRestAndBackRestoresIt() {
        RecordActivity activity = open();
        // The control bar is the play button's parent; the map block's top margin is kept to check
        // that leaving full screen restores it.
        View bar = (View) activity.findViewById(R.id.btn_play_pause).getParent();
        View name = activity.findViewById(R.id.et_session_name);
        View mapBlock = activity.findViewById(R.id.map_block);
        int margin = ((ViewGroup.MarginLayoutParams) mapBlock.getLayoutParams()).topMargin;
        click(activity, R.id.btn_fullscreen);
        assertTrue(activity.fullScreen);
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.GONE, name.getVisibility());
        assertEquals(View.VISIBLE, mapBlock.getVisibility());
        assertEquals("Exit full screen", activity.findViewById(R.id.btn_fullscreen).getContentDescription().toString());

        // In full screen, back only leaves full screen and keeps the activity open.
        activity.onBackPressed();
        idle();
        assertFalse(activity.fullScreen);
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, name.getVisibility());
        assertEquals(margin, ((ViewGroup.MarginLayoutParams) mapBlock.getLayoutParams()).topMargin);
        assertEquals("Full screen", activity.findViewById(R.id.btn_fullscreen).getContentDescription().toString());

        // Outside full screen the back key leaves the screen as usual.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * Builds a fling over the control bar: down at x 160 at the bar's mid-height, three moves each
     * adding a third of dx and dy 10 ms apart, and up at 30 ms. It reports success as the saved
     * screen id no longer being 1, so callers must start on screen 1.
     */
    private static boolean fling(RecordActivity activity, float dx, float dy) {
        View bar = (View) activity.findViewById(R.id.btn_play_pause).getParent();
        int[] at = new int[2];
        bar.getLocationOnScreen(at);
        float x = 160;
        float y = at[1] + bar.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 3; step++) {
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * step, MotionEvent.ACTION_MOVE, x + dx * step / 3, y + dy * step / 3, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
        idle();
        return ScreenConfig.load(activity).id != 1;
    }

    /**
     * Depth-first search for a TextView whose text equals value exactly.
     */
    private static boolean shows(ViewGroup group, String value) {
        for (int index = 0; index < group.getChildCount(); index++) {
            View child = group.getChildAt(index);
            if (child instanceof ViewGroup ? shows((ViewGroup) child, value)
                : child instanceof TextView && value.equals(((TextView) child).getText().toString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void swipeMovesToTheNextScreenAndItIsRemembered() {
        RecordActivity activity = open();
        // Screen 1 has no instrument panel; a 150 px left fling moves to screen 2 and saves it.
        assertNull(activity.findViewById(R.id.instrument_panel));
        assertTrue(fling(activity, -150, 0));
        assertEquals(2, ScreenConfig.load(app).id);

        // A new activity opens straight on the saved screen 2, whose panel replaces the map block.
        RecordActivity instruments = open();
        ViewGroup panel = instruments.findViewById(R.id.instrument_panel);
        assertTrue(panel.getChildCount() > 0);
        assertTrue(text(instruments, R.id.tv_screen_name).endsWith("Instruments   2/2"));
        assertEquals(View.GONE, instruments.findViewById(R.id.map_block).getVisibility());
        // Tiles show no speed until a fix arrives, then 36.0 for 10 m/s.
        assertFalse(shows(panel, "36.0"));
        sendFix(45.5, 6.25, 10.0f, 1000L);
        assertTrue(shows(panel, "36.0"));
        // Open map switches to full screen, showing the map and hiding the panel.
        click(instruments, R.id.btn_open_map);
        assertTrue(instruments.fullScreen);
        assertEquals(View.VISIBLE, instruments.findViewById(R.id.map_block).getVisibility());
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** The app's packages are instrumented so that the track points' times follow the test clock. */
    @Test
    @Config(instrumentedPackages = {"com.quadatix.positionrecorder", "unnamed"})
    public void elapsedAndMovingTimeTilesShowWhatTheirLabelsSay() {
        prefs(ScreenConfig.PREF_SCREEN, 2);
        RecordActivity instruments = open();
        // One fix 7 s into the session: no step between points, so no moving time yet.
        sendFix(45.5, 6.25, 0.0f, 7000L);
        assertEquals("0:07", tileValue(instruments, "elapsed"));
        assertEquals("0:00", tileValue(instruments, "moving time"));
        // 111 m north 4 s later, 10 s into the session: the 1500 m over 10 s and over 4 s, in km/h
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        sendFix(45.501, 6.25, 10.0f, 10000L);
        assertEquals("0:04", tileValue(instruments, "moving time"));
        // 1500 m / 10 s = 150 m/s, × 3.6 = 540.0 km/h.
        assertEquals("540.0", tileValue(instruments, "average"));
        // 1500 m / 4 s = 375 m/s, × 3.6 = 1350.0 km/h.
        assertEquals("1350.0", tileValue(instruments, "moving average"));
    }

    /** The value shown in the instrument tile under the label. */
    private static String tileValue(RecordActivity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // Collects views whose text contains the label, then keeps only the exact match, since
        // "average" is also part of "moving average".
        activity.findViewById(R.id.instrument_panel).findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (label.equals(((TextView) view).getText().toString())) {
                // The tile's value is the first child of the label's parent.
                return ((TextView) ((ViewGroup) view.getParent()).getChildAt(0)).getText().toString();
            }
        }
        throw new AssertionError("no tile " + label);
    }

    @Test
    public void onlyAWideEnoughMostlyLevelFlingOutsideFullScreenSwitches() {
        RecordActivity activity = open();
        // Distances are scaled by density, so they hold in dp on any display.
        float density = activity.getResources().getDisplayMetrics().density;
        // A 79 dp sideways fling is too short, and 150 dp with 76 dp of vertical drift is too
        // steep; neither moves off screen 1.
        assertFalse(fling(activity, -79 * density, 0));
        assertFalse(fling(activity, -150 * density, 76 * density));
        activity.setFullScreen(true);
        // Full screen ignores even a wide level fling; afterwards a rightward fling switches too,
        // so either direction works.
        assertFalse(fling(activity, -150 * density, 0));
        activity.setFullScreen(false);
        assertTrue(fling(activity, 150 * density, 0));
    }

    @Test
    public void skyToggleIsRememberedAndTheSkyGivesWayWhileRecording() {
        RecordActivity activity = open();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.skyView).getVisibility());
        // The sky toggle is saved as sky_hidden, a new activity reads it back, and a second toggle
        // clears it.
        click(activity, R.id.btn_sky_toggle);
        assertTrue(app.getSharedPreferences("PositionRecorderPrefs", 0).getBoolean("sky_hidden", false));
        assertTrue(open().skyHidden);
        click(activity, R.id.btn_sky_toggle);
        assertFalse(app.getSharedPreferences("PositionRecorderPrefs", 0).getBoolean("sky_hidden", true));

        click(activity, R.id.btn_play_pause);
        // Recording hides the sky even while sky_hidden is false.
        assertEquals(View.GONE, activity.findViewById(R.id.skyView).getVisibility());
    }

    @Test
    public void keepsTheScreenOnOnlyWhileRecordingAndNotPaused() {
        RecordActivity activity = open();
        int flag = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        assertEquals(0, activity.getWindow().getAttributes().flags & flag);
        click(activity, R.id.btn_play_pause);
        // The keep-screen-on flag is set while recording and cleared on pause.
        assertEquals(flag, activity.getWindow().getAttributes().flags & flag);
        click(activity, R.id.btn_play_pause);
        assertEquals(0, activity.getWindow().getAttributes().flags & flag);
        click(activity, R.id.btn_stop);

        // With keep_screen_on false, recording never sets the flag.
        prefs("keep_screen_on", false);
        click(activity, R.id.btn_play_pause);
        assertEquals(0, activity.getWindow().getAttributes().flags & flag);
    }

    @Test
    public void firstLaunchAsksForLocationThenForNotifications() {
        // On first launch with both denied, location is asked first (request code 2) and
        // location_permission_asked is saved.
        shadowOf(app).denyPermissions(FINE, NOTIFY);
        RecordActivity activity = open();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        assertEquals(2, asked.requestCode);
        assertEquals(FINE, asked.requestedPermissions[0]);
        assertTrue(app.getSharedPreferences("PositionRecorderPrefs", 0).getBoolean("location_permission_asked", false));

        shadowOf(app).grantPermissions(FINE);
        // Once location is granted, notifications are asked next; no recording starts.
        activity.onRequestPermissionsResult(2, new String[]{FINE}, new int[]{0});
        idle();
        assertEquals(NOTIFY, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        assertNull(nextService());
    }

    @Test
    public void withLocationGrantedTheLaunchAsksOnlyForNotifications() {
        shadowOf(app).denyPermissions(NOTIFY);
        RecordActivity activity = open();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        // With location already granted, the launch requests only notifications.
        assertEquals(1, asked.requestedPermissions.length);
        assertEquals(NOTIFY, asked.requestedPermissions[0]);
    }

    @Test
    public void tappingTheSkyAsksForWhatIsMissing() {
        prefs("location_permission_asked", true);
        shadowOf(app).denyPermissions(FINE);
        // Asked before but a rationale is allowed, so tapping the sky requests location again
        // (code 2).
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(FINE, true);
        RecordActivity activity = open();
        click(activity, R.id.skyView);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(app).grantPermissions(FINE);
        // With permission but GPS off, tapping the sky opens the location source settings.
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled("gps", false);
        click(activity, R.id.skyView);
        assertEquals("android.settings.LOCATION_SOURCE_SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void playWithoutPermissionAsksAndAGrantStartsRecording() {
        prefs("location_permission_asked", true);
        shadowOf(app).denyPermissions(FINE);
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(FINE, true);
        RecordActivity activity = open();
        click(activity, R.id.btn_play_pause);
        // Play without permission requests it with code 1 and starts nothing.
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertNull(nextService());

        // A denial (-1) only toasts; a later grant (0) for code 1 starts recording.
        activity.onRequestPermissionsResult(1, new String[]{FINE}, new int[]{-1});
        idle();
        assertEquals("Permission denied : no location, no track", ShadowToast.getTextOfLatestToast());
        assertNull(nextService());

        shadowOf(app).grantPermissions(FINE);
        activity.onRequestPermissionsResult(1, new String[]{FINE}, new int[]{0});
        idle();
        assertEquals("START", nextService().getAction());
    }

    @Test
    public void refusedForGoodSendsTheUserToTheAppSettings() {
        // Asked before with no rationale allowed counts as refused for good: nothing at launch,
        // but play shows a dialog whose positive button opens the app details settings.
        prefs("location_permission_asked", true);
        shadowOf(app).denyPermissions(FINE);
        RecordActivity activity = open();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        click(activity, R.id.btn_play_pause);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Location permission refused", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app.getPackageName(), settings.getDataString());
    }

    @Test
    public void reattachesToTheRunningSessionAndReloadsItOnReturn() {
        SessionRecord session = new SessionRecord();
        session.name = "Lake tour";
        session.numberOfRecords = 12;
        session.startTime = System.currentTimeMillis() - 600000L;
        SessionStore store = LocationDatabase.getInstance(app).locationDao();
        // A stored session, the ongoing prefs and a running service make the launch reattach in
        // paused state, with name and count read from the database.
        session.id = (int) store.insert(session);
        prefs("ongoing_session_id", session.id);
        prefs("ongoing_paused", true);
        setServiceRunning(true);
        RecordActivity activity = open();
        assertTrue(activity.recording);
        assertEquals("Resume", text(activity, R.id.tv_play_label));
        assertTrue(activity.findViewById(R.id.btn_stop).isEnabled());
        assertEquals("Session: " + session.id + " - Lake tour", text(activity, R.id.tv_session));
        assertEquals("12", text(activity, R.id.tv_nb_records));

        session.name = "Lake and back";
        store.update(session);
        // Index 0 is this test's only activity; resuming reloads the session, picking up the
        // rename.
        controllers.get(0).pause().resume();
        idle();
        assertEquals("Session: " + session.id + " - Lake and back", text(activity, R.id.tv_session));
    }

    @Test
    public void waitsFourSecondsForTheServiceBeforeReattaching() {
        // The service is not running at launch, so the screen stays idle and waits; it appears at
        // once, but the reattach happens only after four seconds.
        prefs("ongoing_session_id", 7);
        setServiceRunning(false);
        RecordActivity activity = open();
        assertFalse(activity.recording);
        setServiceRunning(true);
        // 3.9 s is not yet enough; 0.2 s more passes four seconds and the screen reattaches,
        // showing Pause since no paused flag was saved.
        waitFor(3900);
        assertFalse(activity.recording);
        waitFor(200);
        idle();
        assertTrue(activity.recording);
        assertEquals("Pause", text(activity, R.id.tv_play_label));
    }
}
