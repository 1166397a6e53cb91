/*
 * Builds sessions and their points through the app's DAO and then opens the history screen. The
 * tests check list order, filter chips, collapse state, favourites, renaming, deletion,
 * thumbnails, GPX sharing and the intents each row starts. recording() marks one session as the
 * one being recorded, and row() forces the RecyclerView to lay out so the view holders of all rows
 * exist. Every step that writes or loads in the background is followed by TestSupport.settle
 * before any assertion.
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
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.google.android.material.chip.ChipGroup;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import unnamed.BackgroundExecutor;
import unnamed.Database;
import unnamed.Listener2;
import unnamed.LocationFix;
import unnamed.ResourceCloser;
import unnamed.SessionRecord;
import unnamed.SessionStore;
import unnamed.SessionWriteTask;
import unnamed.TrackListAdapter;

/** The history screen over sessions written through the app's DAO. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {
    /**
     * One day in milliseconds.
     */
    static final long DAY = 86400000L;
    final Context ctx = RuntimeEnvironment.getApplication();
    /**
     * Taken once per test object, so all start times within a test are offset from the same
     * instant.
     */
    final long now = System.currentTimeMillis();

    @Before
    public void forgetSharedPaths() throws Exception {
        TestSupport.forgetSharedPaths();
    }

    @After
    public void tearDown() throws Exception {
        // Background writes finish before the database is closed.
        BackgroundExecutor.awaitIdle();
        TestSupport.closeDatabase();
    }

    static SessionStore dao() {
        return LocationDatabase.getInstance(RuntimeEnvironment.getApplication()).locationDao();
    }

    /**
     * Inserts the session row, then writes `points` fixes to it, each 0.001 degree north of the
     * last and one second later. For example, i = 2 gives latitude 48.852 at start + 2000 ms.
     * numberOfRecords is set from the same count.
     */
    int session(String name, long start, long durationMs, double metres, boolean favorite, int points) {
        SessionRecord s = new SessionRecord();
        s.name = name;
        s.startTime = start;
        s.endTime = start + durationMs;
        s.cumulativeDistance = metres;
        s.favorite = favorite;
        s.numberOfRecords = points;
        // The DAO returns the new row id as a long; the ids in these tests fit in an int.
        int id = (int) dao().insert(s);
        for (int i = 0; i < points; i++) {
            LocationFix fix = new LocationFix();
            fix.sessionId = id;
            fix.latitude = 48.85 + i * 0.001;
            fix.longitude = 2.35;
            fix.timestamp = start + i * 1000L;
            ((Database) dao().database).perform(false, true, new SessionWriteTask(dao(), fix, (byte) 1));
        }
        return id;
    }

    void recording(int id) {
        // Stores the session id as ongoing and reports LocationService to the ActivityManager
        // shadow as a running service.
        prefs().edit().putInt("ongoing_session_id", id).apply();
        ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
        info.service = new ComponentName(ctx, LocationService.class);
        shadowOf((ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(info));
    }

    SharedPreferences prefs() {
        return ctx.getSharedPreferences("PositionRecorderPrefs", 0);
    }

    static HistoryActivity open() throws Exception {
        // setup creates and resumes the screen; settle then lets the list load before it is
        // returned.
        HistoryActivity a = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        TestSupport.settle();
        return a;
    }

    static TrackListAdapter adapter(HistoryActivity a) {
        return (TrackListAdapter) a.recyclerView.getAdapter();
    }

    static Listener2 row(HistoryActivity a, int position) {
        // A RecyclerView creates view holders only during layout, so it is measured and laid out
        // tall enough for every row before a holder is looked up.
        a.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        a.recyclerView.layout(0, 0, 1080, 20000);
        return (Listener2) a.recyclerView.findViewHolderForAdapterPosition(position);
    }

    static String text(HistoryActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static PopupMenu menu(Listener2 row, int item) {
        // Opens the row's popup, then fires the chosen item straight through the shadow's
        // listener; item 1 renames, 2 trims, 3 opens map settings and 4 deletes, as the tests
        // below use them.
        row.moreView.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        return popup;
    }

    @Test
    public void listsRecordingSessionFirstThenNewestFirst() throws Exception {
        // The recording session is the oldest of the three, yet it must come first; the other two
        // follow newest first.
        int old = session("Old walk", now - 5 * DAY, 2 * 3600000L, 1234, false, 3);
        int recent = session("Recent ride", now - DAY, 600000L, 800, true, 2);
        // A zero duration makes endTime equal startTime.
        int rec = session("Live", now - 10 * DAY, 0, 0, false, 1);
        recording(rec);
        HistoryActivity a = open();

        TrackListAdapter ad = adapter(a);
        assertEquals(3, ad.getItemCount());
        assertEquals(rec, ((SessionRecord) ad.sessions.get(0)).id);
        assertEquals(recent, ((SessionRecord) ad.sessions.get(1)).id);
        assertEquals(old, ((SessionRecord) ad.sessions.get(2)).id);
        assertEquals("3 tracks", text(a, R.id.tv_filter_count));

        assertEquals("Live  (recording)", row(a, 0).titleView.getText().toString());
        Listener2 r = row(a, 2);
        assertEquals("Old walk", r.titleView.getText().toString());
        // 1234 m is shown as "1.2 km"; a decimal comma is turned into a point so the check does
        // not depend on the locale.
        assertEquals("1.2 km", r.cumulativeDistanceView.getText().toString().replace(',', '.'));
        // An outlined star marks a row that is not a favourite, a filled star a favourite.
        assertEquals("☆", r.favoriteView.getText().toString());
        assertEquals("★", row(a, 1).favoriteView.getText().toString());
        assertTrue(r.detailsView.getText().toString().startsWith("3 points"));
    }

    @Test
    public void filterChipsApplyTheirRulesAndTheChoiceIsKept() throws Exception {
        session("Fav", now - 40 * DAY, 60000L, 100, true, 0);
        session("Long", now - 10 * DAY, 2 * 3600000L, 500, false, 0);
        session("gps_trace_1", now - DAY, 60000L, 12000, false, 0);
        // A session with no name is still counted by the filters.
        session(null, now - 2 * DAY, 60000L, 10, false, 0);
        HistoryActivity a = open();
        assertEquals("4 tracks", text(a, R.id.tv_filter_count));
        ChipGroup chips = a.findViewById(R.id.chips_filter);
        assertEquals(7, chips.getChildCount());

        // Indexed by chip id minus one; chip 1 is never checked by the loop, so its entry is null.
        String[] expected = {null, "1 of 4 tracks", "2 of 4 tracks", "3 of 4 tracks", "1 of 4 tracks", "1 of 4 tracks", "2 of 4 tracks"};
        for (int id = 2; id <= 7; id++) {
            chips.check(id);
            assertEquals("chip " + id, expected[id - 1], text(a, R.id.tv_filter_count));
        }
        // Chip 5 keeps only "Long", the one session lasting two hours.
        chips.check(5);
        assertEquals("Long", ((SessionRecord) adapter(a).sessions.get(0)).name);
        // The choice is stored as the filter's name, not its number.
        assertEquals(unnamed.ConstantsUtil.getFilterName(5), prefs().getString("history_filter", null));

        HistoryActivity again = open();
        // A newly opened screen restores the stored filter.
        assertEquals(5, again.filterMode);
        assertEquals("1 of 4 tracks", text(again, R.id.tv_filter_count));
    }

    @Test
    public void collapseAllThenExpandOneRow() throws Exception {
        session("A", now - DAY, 60000L, 100, false, 0);
        session("B", now - 2 * DAY, 60000L, 100, false, 0);
        HistoryActivity a = open();
        TextView all = a.findViewById(R.id.btn_collapse_all);
        assertEquals(View.VISIBLE, row(a, 0).body.getVisibility());

        // Collapsing hides every row body and stores the choice in the preferences.
        all.performClick();
        assertEquals("Expand all", all.getText().toString());
        assertTrue(prefs().getBoolean("history_collapsed", false));
        assertEquals(View.GONE, row(a, 0).body.getVisibility());
        assertEquals(View.GONE, row(a, 1).body.getVisibility());

        // A title click opens only its own row; the other stays collapsed.
        row(a, 1).titleView.performClick();
        assertEquals(View.GONE, row(a, 0).body.getVisibility());
        assertEquals(View.VISIBLE, row(a, 1).body.getVisibility());

        all.performClick();
        assertEquals("Collapse all", all.getText().toString());
        assertEquals(View.VISIBLE, row(a, 0).body.getVisibility());
    }

    @Test
    public void favouriteRenameAndDelete() throws Exception {
        int id = session("Walk", now - DAY, 60000L, 100, false, 4);
        int other = session("Other", now - 2 * DAY, 60000L, 100, false, 2);
        // The thumbnail is named by the id, zero-padded to five digits: id 7 gives "00007.png".
        File thumb = new File(ResourceCloser.getThumbnailDir(ctx), String.format("%05d.png", id));
        thumb.getParentFile().mkdirs();
        // The file may already exist, which counts as well.
        assertTrue(thumb.createNewFile() || thumb.exists());
        HistoryActivity a = open();

        row(a, 0).favoriteView.performClick();
        TestSupport.settle();
        assertEquals("★", row(a, 0).favoriteView.getText().toString());
        assertTrue(dao().findSession(id).favorite);

        menu(row(a, 0), 1);
        AlertDialog rename = ShadowAlertDialog.getLatestAlertDialog();
        EditText field = (EditText) shadowOf(rename).getView();
        // A name made only of spaces is saved as "Unnamed Session".
        field.setText("   ");
        rename.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertEquals("Unnamed Session", dao().findSession(id).name);

        menu(row(a, 0), 4);
        // The session's four points exist before the delete is confirmed.
        assertEquals(4, dao().findLocations(id).size());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        assertNull(dao().findSession(id));
        assertEquals(0, dao().findLocations(id).size());
        // The other session's points stay, so the delete is limited to one session.
        assertEquals(2, dao().findLocations(other).size());
        assertFalse(thumb.exists());
        assertEquals(1, adapter(a).getItemCount());
        assertEquals("1 track", text(a, R.id.tv_filter_count));
        // The list, the counter and the thumbnail file all follow the delete.
        assertEquals("Session deleted", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // where decoding the saved file needs java.io opened
    public void aSavedThumbnailShowsWhenTheListIsOpenedAgain() throws Exception {
        session("Walk", now - DAY, 60000L, 100, false, 3);
        // Binding the row makes and saves its thumbnail.
        row(open(), 0);
        TestSupport.settle();
        File[] saved = ResourceCloser.getThumbnailDir(ctx).listFiles();
        assertEquals(1, saved.length);
        // Opened again, the row must show the image decoded from the saved file.
        HistoryActivity again = open();
        row(again, 0);
        TestSupport.settle();
        assertNotNull(row(again, 0).trackImageView.getDrawable());
    }

    @Test
    public void theRecordingSessionIsNotDeleted() throws Exception {
        int rec = session("Live", now - DAY, 0, 0, false, 2);
        recording(rec);
        HistoryActivity a = open();
        // Cleared so that a dialog from an earlier test cannot satisfy the null check.
        ShadowAlertDialog.reset();
        menu(row(a, 0), 4);
        TestSupport.settle();
        // No confirmation dialog is shown; the delete is refused with a toast.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertNotNull(dao().findSession(rec));
        assertEquals("This track is still being recorded : stop it first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareWritesGpxAndSendsItThroughTheFileProvider() throws Exception {
        int id = session("Walk", now - DAY, 60000L, 100, false, 3);
        HistoryActivity a = open();
        row(a, 0).shareButton.performClick();
        TestSupport.settle();

        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("application/gpx+xml", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.quadatix.positionrecorder.fileprovider", uri.getAuthority());
        // The file is named after the session.
        assertEquals("Walk.gpx", uri.getLastPathSegment());
        File gpx = new File(ctx.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), uri.getLastPathSegment());
        String xml = new String(Files.readAllBytes(gpx.toPath()), StandardCharsets.UTF_8);
        assertTrue(xml.contains("<gpx"));
        // Splitting on "<trkpt" gives one part more than the number of points, so 3 means three
        // points.
        assertEquals(3, xml.split("<trkpt").length - 1);
        // The third point's latitude, 48.85 + 2 × 0.001.
        assertTrue(xml.contains("48.852"));

        // A directory in the file's place makes the write fail.
        assertTrue(gpx.delete() && gpx.mkdir());
        row(a, 0).shareButton.performClick();
        TestSupport.settle();
        assertEquals("Failed to save GPX file", ShadowToast.getTextOfLatestToast());
        // After the failed write no chooser is started.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void openOnMapTrimAndMapSettings() throws Exception {
        int id = session("Walk", now - DAY, 60000L, 100, false, 3);
        HistoryActivity a = open();

        // Each action passes the session id as the "session_id" extra.
        row(a, 0).displayButton.performClick();
        Intent map = shadowOf(a).getNextStartedActivity();
        assertEquals(MapActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(id, map.getIntExtra("session_id", 0));

        menu(row(a, 0), 2);
        Intent trim = shadowOf(a).getNextStartedActivity();
        assertEquals(TrimActivity.class.getName(), trim.getComponent().getClassName());
        assertEquals(id, trim.getIntExtra("session_id", 0));

        menu(row(a, 0), 3);
        Intent settings = shadowOf(a).getNextStartedActivity();
        assertEquals(MapSettingsActivity.class.getName(), settings.getComponent().getClassName());
        assertEquals(id, settings.getIntExtra("session_id", 0));

        // For the session being recorded, the display button finishes the history screen instead
        // of starting the map.
        recording(id);
        HistoryActivity b = open();
        row(b, 0).displayButton.performClick();
        assertTrue(b.isFinishing());
        assertNull(shadowOf(b).getNextStartedActivity());
    }
}
