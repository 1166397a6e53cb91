/*
 * Robolectric tests that drive the app's map screens end to end. Each test runs against a loopback
 * tile server that records request paths, and an osmdroid tile cache under that test's files dir.
 * Helpers seed a five-point session into the database or write a GPX file, then build an activity
 * and settle background and main-thread work before asserting. Static state is reset in tearDown
 * so it does not leak into the next test: the osmdroid cache database handle and the radar fields
 * of MapOverlay.
 */
package com.quadatix.positionrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.google.android.material.chip.ChipGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.osmdroid.config.Configuration;
import org.osmdroid.tileprovider.modules.SqlTileWriter;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.util.MapTileIndex;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.ScaleBarOverlay;
import org.osmdroid.views.overlay.TilesOverlay;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import tileserver.LoopbackTileServer;
import unnamed.BackgroundExecutor;
import unnamed.ColorPalettes;
import unnamed.DownloadQueue;
import unnamed.LegendOverlay;
import unnamed.LocationFix;
import unnamed.MapBackground;
import unnamed.MapContext;
import unnamed.MapOverlay;
import unnamed.QueryRunner;
import unnamed.ResourceCloser;
import unnamed.SessionRecord;
import unnamed.SessionStore;
import unnamed.SessionWriteTask;
import unnamed.TileProjection;
import unnamed.TrackPainter;

/** The map jobs: a session or GPX file on the map, map settings, the live map, offline tiles, thumbnails, radar. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /** A screen tall enough to leave the record screen's map a height under the instruments. */
    private static final String TALL = "w400dp-h1400dp";

    private Context ctx;
    /**
     * Its requests list collects the paths served, which several tests search for the hosts they
     * expect.
     */
    private LoopbackTileServer tiles;

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        File base = new File(ctx.getFilesDir(), "osmdroid");
        // osmdroid's Configuration is a process-wide singleton, so both paths are pointed at this
        // test's files dir each time.
        Configuration.getInstance().setOsmdroidBasePath(base);
        Configuration.getInstance().setOsmdroidTileCache(new File(base, "tiles"));
        // Drops any cache handle still open on an earlier test's files, so the next writer opens
        // cache.db under the path just set.
        CacheDb.forget();
        // With the server installed, tile URLs carry its base URL as a prefix, as
        // tileUrlsFollowEachSourcesPattern checks.
        tiles = LoopbackTileServer.start().install();
    }

    @After
    public void tearDown() throws Exception {
        // Background jobs are drained before the server stops, so none of them is left fetching
        // from it.
        BackgroundExecutor.awaitIdle();
        tiles.stop();
        ShadowPausedAsyncTask.reset();
        CacheDb.forget();
        // The radar frame state lives in statics of MapOverlay, so it is cleared here for the next
        // test.
        MapOverlay.radarUrl = null;
        MapOverlay.radarName = null;
        MapOverlay.radarFetchTime = 0;
        MapOverlay.radarRequested = false;
        TestSupport.closeDatabase();
    }

    /**
     * osmdroid keeps its cache database open in a static, while each test has its own files dir
     * (and a map of an earlier test may still be loading tiles).
     */
    static final class CacheDb extends SqlTileWriter {
        /**
         * Subclassing SqlTileWriter gives access to its static mDb. Nulling it after close makes
         * the next SqlTileWriter open the database afresh.
         */
        static void forget() {
            if (mDb != null) mDb.close();
            mDb = null;
        }

        /** A writer on this test's cache.db. */
        static SqlTileWriter open() {
            // The returned writer therefore works on the cache.db of the current tile cache path.
            forget();
            return new SqlTileWriter();
        }
    }

    private SharedPreferences prefs() {
        // This must be the preferences file the app reads, or the settings put in by tests would
        // not be seen.
        return ctx.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE);
    }

    private SessionStore dao() {
        return LocationDatabase.getInstance(ctx).locationDao();
    }

    /** Puts a session of five points, the third one a bookmark, in the database; returns its id. */
    private int session(String mapSource) {
        SessionRecord rec = new SessionRecord();
        rec.name = "Walk";
        rec.startTime = 1_700_000_000_000L;
        rec.endTime = rec.startTime + 600_000;
        rec.numberOfRecords = 5;
        rec.mapSource = mapSource;
        // The DAO returns the new row id as a long; ids in these tests stay small enough for the
        // int cast.
        int id = (int) dao().insert(rec);
        for (int i = 0; i < 5; i++) {
            LocationFix fix = new LocationFix();
            fix.sessionId = id;
            // Fix i sits at 48.85 + 0.001·i, 2.35 + 0.002·i, so the third fix (i = 2) is at
            // 48.852, 2.354. That is the bookmark marker's latitude and the fitted centre the
            // tests expect.
            fix.latitude = 48.85 + i * 0.001;
            fix.longitude = 2.35 + i * 0.002;
            // Speeds run 0 to 4, so a speed palette spreads its stops over points 0, 2 and 4.
            fix.speed = i;
            fix.timestamp = rec.startTime + i * 60_000;
            fix.bookmark = i == 2 ? "Bench" : null;
            // Each fix is written through its own SessionWriteTask on the DAO's database.
            QueryRunner.run(dao().database, false, true, new SessionWriteTask(dao(), fix, (byte) 1));
        }
        return id;
    }

    private void settle() throws InterruptedException {
        // Three rounds let work pass from the executor to the looper and back a few times. A
        // longer chain of hand-offs would still be pending afterwards.
        for (int i = 0; i < 3; i++) {
            BackgroundExecutor.awaitIdle();
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private MapActivity openMap(Intent intent) throws Exception {
        // setup runs create, start and resume, so the map is laid out before settling.
        MapActivity act = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        settle();
        return act;
    }

    private static <T> List<T> overlays(List<Overlay> all, Class<T> type) {
        // Order of the overlay list is kept, so the first Marker found is the first one added.
        List<T> found = new ArrayList<>();
        for (Overlay o : all) {
            if (type.isInstance(o)) found.add(type.cast(o));
        }
        return found;
    }

    @Test
    public void recordedSessionShowsOnTheMapAndWithoutBackgroundOnTheTrackView() throws Exception {
        // map_scale turns on the ScaleBarOverlay counted below. The speed colour mode is the
        // default for sessions without their own style.
        prefs().edit().putBoolean("map_scale", true).putString("track_colour_mode", "speed").commit();
        int id = session("osm");
        MapActivity act = openMap(new Intent(ctx, MapActivity.class).putExtra("session_id", id));
        assertEquals(View.VISIBLE, act.mapView.getVisibility());
        assertEquals(5, act.trackPoints.size());
        List<Overlay> all = act.mapView.getOverlays();
        assertEquals(1, overlays(all, LegendOverlay.class).size());
        // The legend overlay holds every session point, all five.
        assertEquals(5, overlays(all, LegendOverlay.class).get(0).points.size());
        assertEquals(1, overlays(all, ScaleBarOverlay.class).size());
        List<Marker> markers = overlays(all, Marker.class);
        assertEquals(3, markers.size()); // start, finish, one bookmark
        assertEquals("Start", markers.get(0).getTitle());
        assertEquals("Finish", markers.get(1).getTitle());
        assertEquals(48.852, markers.get(2).getPosition().getLatitude(), 1e-9);
        // fitted on the track
        assertTrue(act.mapView.getZoomLevelDouble() > 10);
        assertEquals(48.852, act.mapView.getMapCenter().getLatitude(), 0.01);

        // A session with no map background hides the MapView and draws the points on trackView
        // instead.
        int bare = session(MapBackground.NONE.getCode());
        MapActivity plain = openMap(new Intent(ctx, MapActivity.class).putExtra("session_id", bare));
        assertEquals(View.GONE, plain.mapView.getVisibility());
        assertEquals(View.VISIBLE, plain.trackView.getVisibility());
        assertEquals(5, plain.trackView.points.size());
    }

    @Test
    public void gpxFileShowsOnTheMap() throws Exception {
        prefs().edit().putString("map_background", "osm").commit();
        File gpx = new File(ctx.getFilesDir(), "walk.gpx");
        try (FileWriter out = new FileWriter(gpx)) {
            // The waypoint comes first and the last trkpt has no lat. The expected three points
            // are the waypoint plus the two complete trkpts, with the waypoint at index 0.
            out.write("<?xml version=\"1.0\"?><gpx xmlns=\"http://www.topografix.com/GPX/1/1\">"
                    + "<wpt lat=\"45.1\" lon=\"5.7\"/><trk><trkseg>"
                    + "<trkpt lat=\"45.0\" lon=\"5.6\"><ele>200</ele></trkpt><trkpt lat=\"45.01\" lon=\"5.61\"/>"
                    + "<trkpt lon=\"5.62\"/></trkseg></trk></gpx>");
        }
        MapActivity act = openMap(new Intent(ctx, MapActivity.class)
                .putExtra("session_id", 0).putExtra("gpx_file_path", gpx.getPath()));
        assertEquals(3, act.trackPoints.size());
        assertEquals(View.VISIBLE, act.mapView.getVisibility());
        assertEquals(45.1, act.trackPoints.get(0).latitude, 1e-9);
        assertEquals(1, overlays(act.mapView.getOverlays(), LegendOverlay.class).size());
    }

    /** Checks the radio of a background on the settings screen, as a tap does. */
    private MapSettingsActivity chooseBackground(Intent intent, MapBackground choice) throws Exception {
        MapSettingsActivity act = Robolectric.buildActivity(MapSettingsActivity.class, intent).setup().get();
        settle();
        RadioGroup group = act.findViewById(R.id.rg_background);
        for (int i = 0; i < group.getChildCount(); i++) {
            // Matching is by identity with the enum constant stored as each radio's tag.
            // performClick fires the group's listeners as a real tap would.
            if (group.getChildAt(i).getTag() == choice) ((RadioButton) group.getChildAt(i)).performClick();
        }
        settle();
        return act;
    }

    private int broadcasts(String action) {
        int n = 0;
        // The shadow keeps every broadcast sent since the test began, so counts are cumulative
        // across a test's steps.
        for (Intent i : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            if (action.equals(i.getAction())) n++;
        }
        return n;
    }

    @Test
    public void mapSettingsAreSavedWhereTheirScopeKeepsThem() throws Exception {
        // The session scope, from the map's source button; back on the map, the session is reloaded.
        int id = session("osm");
        ActivityController<MapActivity> map = Robolectric.buildActivity(MapActivity.class,
                new Intent(ctx, MapActivity.class).putExtra("session_id", id)).setup();
        settle();
        // The source button starts the settings screen; its intent, with whatever scope and
        // session it carries, is reused as is.
        map.get().findViewById(R.id.btn_map_source).performClick();
        chooseBackground(shadowOf(map.get()).getNextStartedActivity(), MapBackground.CYCLOSM);
        // In the session scope the choice is stored on the session row, and one of each change
        // broadcast goes out.
        assertEquals("cyclosm", dao().findSession(id).mapSource);
        assertEquals(1, broadcasts("MAP_BACKGROUND_CHANGED"));
        assertEquals(1, broadcasts("TRACK_STYLE_CHANGED"));
        // Cycling through stop and restart makes the map reload the session and pick up its new
        // source.
        map.pause().stop().restart().start().resume();
        settle();
        assertEquals(MapBackground.CYCLOSM, map.get().mapSource);

        MapSettingsActivity defaults = chooseBackground(
                new Intent(ctx, MapSettingsActivity.class).putExtra("scope", "default"), MapBackground.OPENTOPO);
        // The default scope writes the shared preference and leaves the session's own source
        // untouched.
        assertEquals("opentopo", prefs().getString("map_background", null));
        ((ChipGroup) defaults.findViewById(R.id.chips_track_mode)).check(ColorPalettes.SPEED);
        settle();
        assertEquals(ColorPalettes.SPEED, ColorPalettes.modeOptions(ctx));
        assertEquals("cyclosm", dao().findSession(id).mapSource);
        // The track-style count rises from 1 to 3 over the default scope's background choice and
        // colour-mode change.
        assertEquals(3, broadcasts("TRACK_STYLE_CHANGED"));

        chooseBackground(new Intent(ctx, MapSettingsActivity.class).putExtra("scope", "live").putExtra("session_id", id),
                MapBackground.SATELLITE);
        // The live scope with a session id updates both the live preference and that session's
        // row, while map_background keeps its value.
        assertEquals("satellite", prefs().getString("live_map_source", null));
        assertEquals("opentopo", prefs().getString("map_background", null));
        assertEquals("satellite", dao().findSession(id).mapSource);
        assertEquals(4, broadcasts("MAP_BACKGROUND_CHANGED"));
        assertEquals(4, broadcasts("TRACK_STYLE_CHANGED"));
    }

    private void sendFix(double lat, double lon) {
        // setPackage makes the broadcast explicit to this app. sessionId 1 is an arbitrary session
        // number for the live screen.
        ctx.sendBroadcast(new Intent("LOCATION_UPDATE").setPackage(ctx.getPackageName())
                .putExtra("latitude", lat).putExtra("longitude", lon).putExtra("sessionId", 1));
        // Idling the looper delivers the broadcast to the screen's receiver before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private RecordActivity recordScreen(String liveSource) throws Exception {
        // The live source is stored before the activity is built, so the screen starts with it.
        prefs().edit().putString("live_map_source", liveSource).commit();
        RecordActivity act = Robolectric.buildActivity(RecordActivity.class).setup().get();
        settle();
        return act;
    }

    @Test
    @Config(qualifiers = TALL)
    public void liveMapFollowsArrivingPointsAndRecenterToggles() throws Exception {
        RecordActivity act = recordScreen("osm");
        MapContext panel = act.mapPanel;
        sendFix(48.85, 2.35);
        sendFix(48.86, 2.37);
        // Each delivered fix lands both in the panel's list and in its overlay, and the marker
        // follows the latest one.
        assertEquals(2, panel.points.size());
        assertEquals(2, panel.overlay.points.size());
        assertEquals(48.86, panel.marker.getPosition().getLatitude(), 1e-9);
        assertEquals(1, panel.mode);

        act.findViewById(R.id.btn_recenter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first press switches the panel from mode 1 to 2 and centres the map on the last fix,
        // 48.86, 2.37. A second press returns to mode 1.
        assertEquals(2, panel.mode);
        assertEquals(48.86, panel.mapView.getMapCenter().getLatitude(), 1e-4);
        assertEquals(2.37, panel.mapView.getMapCenter().getLongitude(), 1e-4);

        act.findViewById(R.id.btn_recenter).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, panel.mode);
    }

    private long cachedTiles(String provider) {
        // osmdroid's SQLite tile cache; before any tile is saved the file does not exist and the
        // count is 0.
        File db = new File(Configuration.getInstance().getOsmdroidTileCache(), "cache.db");
        if (!db.exists()) return 0;
        try (SQLiteDatabase sql = SQLiteDatabase.openDatabase(db.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor c = sql.rawQuery("SELECT COUNT(*) FROM tiles WHERE provider = ?", new String[] {provider})) {
            c.moveToFirst();
            return c.getLong(0);
        }
    }

    @Test
    @Config(qualifiers = TALL)
    public void savingAMapAreaDownloadsItsTilesIntoTheCache() throws Exception {
        // Paused AsyncTasks then run inline on the calling thread, so the download finishes within
        // the click and settle.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        RecordActivity act = recordScreen("ign_coast");
        MapContext panel = act.mapPanel;
        sendFix(47.30, -2.50);
        sendFix(47.31, -2.49);
        panel.mapView.getController().setZoom(13.0);
        panel.mapView.getController().setCenter(new GeoPoint(47.305, -2.495));
        // Reopens the cache handle on this test's cache.db before tiles are written into it.
        CacheDb.open();
        act.findViewById(R.id.btn_save_area).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        // The tile count promised in the confirmation message is captured to compare with what
        // lands in the cache.
        Matcher m = Pattern.compile(": (\\d+) tiles").matcher(shadowOf(confirm).getMessage());
        assertTrue(m.find());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
        long saved = cachedTiles("IGN-carte-littorale");
        // At least the announced number of tiles must be stored under the source's provider name;
        // more is allowed.
        assertTrue("tiles saved: " + saved, saved >= Integer.parseInt(m.group(1)));
        boolean wmts = false;
        // Tile requests for this source go through the loopback server with the WMTS host in their
        // path.
        for (String r : tiles.requests) wmts |= r.contains("data.geopf.fr/wmts");
        assertTrue(wmts);
    }

    @Test
    @Config(qualifiers = TALL)
    public void savingIsRefusedForOtherSourcesAndKeptWithinTheTileLimit() throws Exception {
        RecordActivity act = recordScreen("osm");
        sendFix(48.85, 2.35);
        act.findViewById(R.id.btn_save_area).performClick();
        // Only the latest dialog's title is checked here, for the osm source.
        assertEquals("Saving an area", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle().toString());

        // Zoomed far out: the top zoom is lowered until the area fits in 15000 tiles.
        RecordActivity coast = recordScreen("ign_coast");
        sendFix(47.30, -2.50);
        MapView map = coast.mapPanel.mapView;
        // At zoom 3 the visible area covers so many tiles that the upper zoom bound must come
        // down.
        map.getController().setZoom(3.0);
        coast.findViewById(R.id.btn_save_area).performClick();
        Matcher m = Pattern.compile("from zoom (\\d+) to (\\d+) : (\\d+) tiles")
                .matcher(shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage());
        assertTrue(m.find());
        int zMin = Integer.parseInt(m.group(1)), zMax = Integer.parseInt(m.group(2));
        // The range starts at zoom 6 and spans at most four levels.
        assertEquals(6, zMin);
        assertTrue(zMax < zMin + 4);
        assertTrue(Integer.parseInt(m.group(3)) <= 15000);
        // Adding one more level overflows the 15000 limit, so zMax is the highest level that still
        // fits.
        assertTrue(DownloadQueue.tilesCovering(map.getBoundingBox(), zMin, zMax + 1).size() > 15000);
    }

    @Test
    public void tileCacheIsCountedPerSourceLimitedAndPurged() throws Exception {
        SqlTileWriter writer = CacheDb.open();
        // Two 100-byte OSM tiles at zoom 3 give the statistics screen a cached source to list.
        writer.saveFile(MapBackground.OSM.createTileSource(), MapTileIndex.getTileIndex(3, 1, 2),
                new java.io.ByteArrayInputStream(new byte[100]), null);
        writer.saveFile(MapBackground.OSM.createTileSource(), MapTileIndex.getTileIndex(3, 2, 2),
                new java.io.ByteArrayInputStream(new byte[100]), null);
        // the device's GNSS capabilities, which the statistics screen lists
        shadowOf(ctx.getSystemService(android.location.LocationManager.class))
                .setGnssCapabilities(new android.location.GnssCapabilities.Builder().build());
        StatsActivity stats = Robolectric.buildActivity(StatsActivity.class).setup().get();
        settle();
        assertTrue(allText(stats.statsContainer).contains("OpenStreetMap"));

        OptionsActivity options = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        settle();
        ((ChipGroup) options.findViewById(R.id.chips_cache_size)).check(2);
        assertEquals(250L * 1048576, Configuration.getInstance().getTileFileSystemCacheMaxBytes());
        assertEquals(250, prefs().getInt("map_cache_mb", 0));

        // Clearing the cache must remove the OSM rows written above, leaving a count of 0.
        options.findViewById(R.id.btn_cache_clear).performClick();
        settle();
        assertEquals(0, cachedTiles("OpenStreetMap"));
    }

    private static String allText(View v) {
        // Buttons and other TextView subclasses count too. Views that are neither a TextView nor a
        // group add nothing.
        if (v instanceof TextView) return ((TextView) v).getText().toString() + "\n";
        StringBuilder s = new StringBuilder();
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            // Depth-first, so text comes out in layout order with one line per view.
            for (int i = 0; i < g.getChildCount(); i++) s.append(allText(g.getChildAt(i)));
        }
        return s.toString();
    }

    @Test
    public void historyDrawsTrackThumbnailsOverTiles() throws Exception {
        int id = session("osm");
        Robolectric.buildActivity(HistoryActivity.class).setup().get();
        settle();
        // The thumbnail name is the session id padded to five digits plus the source code, for
        // example id 7 gives 00007_osm.png.
        File thumb = new File(ResourceCloser.getThumbnailDir(ctx), String.format("%05d_osm.png", id));
        assertTrue(thumb.getPath(), thumb.exists());
        // Any request to the loopback server shows the thumbnail was drawn over fetched tiles.
        assertTrue(tiles.requests.size() > 0);
    }

    @Test
    public void scaleBarOverTilesFollowsTheTiles() {
        // As RenderTileTask places a track at 48.85 N on zoom 15 tiles.
        TileProjection projection = new TileProjection(15, 0, 0, 48.85);
        TrackPainter painter = new TrackPainter();
        // Drawing an empty track is enough to make the painter set its scale from the projection.
        painter.drawTrack(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)), 400, 300, projection,
                new ArrayList<>(), null, false);
        // 1 km northwards, in the tiles' pixels and in the painter's pixels per metre (about 318)
        double pixels = projection.toScreenY(48.85) - projection.toScreenY(48.85 + 1000 / TrackPainter.METRES_PER_DEGREE);
        // The two measures may differ by 1% of the pixel distance.
        assertEquals(pixels, 1000 * painter.scale, pixels / 100);
    }

    @Test
    public void radarLayerIsShownOnceItsFramesAreFetched() throws Exception {
        prefs().edit().putBoolean(MapOverlay.RADAR.prefKey, true).commit();
        int id = session("osm");
        SessionRecord s = dao().findSession(id);
        // Radar must be on both in the preferences and in the session's layer list for the map to
        // request it.
        s.poiLayers = MapOverlay.RADAR.prefKey;
        dao().update(s);
        MapActivity act = openMap(new Intent(ctx, MapActivity.class).putExtra("session_id", id));
        // The frame URL is set in MapOverlay's static only after the weather-maps index has been
        // fetched through the loopback server.
        assertNotNull(MapOverlay.radarUrl);
        assertTrue(MapOverlay.radarUrl, MapOverlay.radarUrl.startsWith("https://tilecache.rainviewer.com/v2/radar/"));
        assertTrue(tiles.requests.contains("/api.rainviewer.com/public/weather-maps.json"));
        // osmdroid keeps the base map's own tiles overlay out of getOverlays, so the single
        // TilesOverlay found is the radar layer.
        assertEquals(1, overlays(act.mapView.getOverlays(), TilesOverlay.class).size());
    }

    @Test
    public void trackColoursFollowTheSessionsColourMode() throws Exception {
        int id = session("osm");
        SessionRecord s = dao().findSession(id);
        s.trackStyle = ColorPalettes.describeSettings(ColorPalettes.SPEED, 0, 0);
        dao().update(s);
        MapActivity act = openMap(new Intent(ctx, MapActivity.class).putExtra("session_id", id));
        // toColors gives one colour per point, in point order.
        int[] speed = overlays(act.mapView.getOverlays(), LegendOverlay.class).get(0).palette.toColors(false);
        // The first gradient's three stops are expected at the slowest, middle and fastest of the
        // speeds 0 to 4.
        int[] stops = ColorPalettes.gradientColours[0];
        assertEquals(stops[0], speed[0]); // slowest
        assertEquals(stops[1], speed[2]); // half way
        assertEquals(stops[2], speed[4]); // fastest

        s.trackStyle = ColorPalettes.describeSettings(ColorPalettes.SOLID, Color.BLACK, 0);
        dao().update(s);
        act = openMap(new Intent(ctx, MapActivity.class).putExtra("session_id", id));
        ColorPalettes solid = overlays(act.mapView.getOverlays(), LegendOverlay.class).get(0).palette;
        // A solid style gives every point the same colour; index 3 is just one of the five.
        assertEquals(Color.BLACK, solid.toColors(false)[3]);
        // black does not show on the dark background of the plain track view
        assertEquals(Color.WHITE, solid.adapted(true).toColors(false)[3]);
    }

    @Test
    public void tileUrlsFollowEachSourcesPattern() {
        // Zoom 7, column 64, row 44 are all distinct, so the order of the URL parts shows which
        // pattern each source uses.
        long tile = MapTileIndex.getTileIndex(7, 64, 44);
        String server = tiles.baseUrl();
        assertEquals(server + "tile.openstreetmap.org/7/64/44.png", MapBackground.OSM.createTileSource().getTileURLString(tile));
        // This source puts the row before the column, the reverse of the OSM z/x/y pattern.
        assertEquals(server + "server.arcgisonline.com/ArcGIS/rest/services/World_Imagery/MapServer/tile/7/44/64",
                MapBackground.SATELLITE.createTileSource().getTileURLString(tile));
        String ign = MapBackground.IGN_COAST.createTileSource().getTileURLString(tile);
        // WMTS sources pass zoom, row and column as query parameters, in that order, at the end of
        // the URL.
        assertTrue(ign, ign.startsWith(server + "data.geopf.fr/wmts?") && ign.endsWith("&TILEMATRIX=7&TILEROW=44&TILECOL=64"));
        // Without the property, URLs fall back to the real https hosts. tearDown still stops the
        // server.
        System.clearProperty(LoopbackTileServer.PROPERTY);
        assertEquals("https://tile.openstreetmap.org/7/64/44.png", MapBackground.OSM.createTileSource().getTileURLString(tile));
    }
}
