/*
 * Exercises LocationDatabase through its DAO and through the query and task objects that
 * QueryRunner and runInTransaction execute. Helpers insert sessions and points and read points
 * back by LocationQuery op code. oldFile writes a database file by hand at the path the singleton
 * opens, to test upgrading from version 4 and recreating from a newer version. The Changes
 * observer records what the invalidation tracker reports, which the notification and trim tests
 * compare. Every test starts and ends with the singleton closed, so each one opens its own
 * database.
 */
package com.quadatix.positionrecorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import unnamed.Database;
import unnamed.LocationFix;
import unnamed.LocationQuery;
import unnamed.LocationSample;
import unnamed.PointRow;
import unnamed.QueryRunner;
import unnamed.SaveLiveSettingsTask;
import unnamed.SessionFieldUpdate;
import unnamed.SessionQuery;
import unnamed.SessionRecord;
import unnamed.SessionStore;
import unnamed.SessionTrimTask;
import unnamed.SessionWriteTask;
import unnamed.TableChangeTracker;
import unnamed.TrackPoint;

/** LocationDatabase: the DAO calls the screens and the service make, upgrades, change notification. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StorageTest {
    /**
     * A plain Application replaces the manifest's one, so only these calls open the database.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs both before and after each test, dropping any instance left over and the one this test
     * opened.
     */
    @Before
    @After
    public void closeDatabase() {
        TestSupport.closeDatabase();
    }

    private SessionStore dao() {
        return LocationDatabase.getInstance(app).locationDao();
    }

    /**
     * Only name and start time are set; every other column keeps the default SessionRecord gives
     * it, such as the bestAccuracy of -1 checked below.
     */
    private static SessionRecord session(String name, long startTime) {
        SessionRecord s = new SessionRecord();
        s.name = name;
        s.startTime = startTime;
        return s;
    }

    /** Inserts a point as TaskRunnable kind 11 does for each fix and bookmark. */
    private static void point(SessionStore dao, int sessionId, long time, double lat, String bookmark) {
        LocationFix fix = new LocationFix();
        fix.sessionId = sessionId;
        fix.timestamp = time;
        fix.latitude = lat;
        fix.longitude = 11.5;
        // Altitude is 500 plus the time, so a read point shows which insert it came from: time 100
        // gives altitude 600.
        fix.altitude = 500 + time;
        fix.hasAltitude = true;
        fix.speed = 2.5f;
        fix.accuracy = 4f;
        fix.satellitesUsed = 7;
        fix.constellations = "G7/9";
        fix.bookmark = bookmark;
        QueryRunner.run(dao.database, false, true, new SessionWriteTask(dao, fix, (byte) 1));
    }

    /**
     * Runs a read-only LocationQuery for one session by op code. As the tests show, 2 and 3 list
     * points by ascending time, 4 gives the earliest fix or null, and 6 gives the number of point
     * rows.
     */
    private static Object read(SessionStore dao, int sessionId, int op) {
        return QueryRunner.run(dao.database, true, false, new LocationQuery(sessionId, (byte) op));
    }

    private static List<Long> times(List<? extends TrackPoint> points) {
        List<Long> out = new ArrayList<>();
        for (TrackPoint p : points) {
            out.add(p.timestamp);
        }
        return out;
    }

    @Test
    public void sessionsAndPointsAreReadBackByTheScreensQueries() {
        SessionStore dao = dao();
        SessionRecord first = session("Morning", 1000);
        first.favorite = true;
        first.constellationsSeen = "G E";
        int a = (int) dao.insert(first);
        int b = (int) dao.insert(session("Evening", 2000));
        // Points are inserted out of time order, 300, 100, 200, so the ordered reads below prove
        // they sort by timestamp.
        point(dao, a, 300, 48.3, "");
        point(dao, a, 100, 48.1, null);
        point(dao, a, 200, 48.2, "Summit");
        point(dao, b, 50, 47.0, null);

        // SessionQuery op 4 lists sessions with b first; b is later both by id and by start time.
        List<SessionRecord> list = (List<SessionRecord>) QueryRunner.run(dao.database, true, false, new SessionQuery((byte) 4));
        assertEquals(2, list.size());
        assertEquals(b, list.get(0).id);
        SessionRecord stored = dao.findSession(a);
        assertEquals("Morning", stored.name);
        assertEquals(1000, stored.startTime);
        // Best accuracy was never set and reads back as -1.
        assertEquals(-1f, stored.bestAccuracy, 0f);
        assertTrue(stored.favorite);
        assertEquals("G E", stored.constellationsSeen);
        // An unknown id gives null rather than throwing, here and for the first and last point
        // below.
        assertNull(dao.findSession(999));

        List<LocationSample> samples = dao.findLocations(a);
        assertEquals(3, samples.size());
        assertEquals(100, samples.get(0).timestamp);
        assertEquals(600.0, samples.get(0).altitude, 0);
        assertEquals(2.5f, samples.get(1).speed, 0f);
        assertEquals(List.of(100L, 200L, 300L), times((List<TrackPoint>) read(dao, a, 2)));
        List<LocationFix> fixes = (List<LocationFix>) read(dao, a, 3);
        assertEquals(List.of(100L, 200L, 300L), times(fixes));
        assertEquals("Summit", fixes.get(1).bookmark);
        assertEquals("G7/9", fixes.get(1).constellations);
        assertEquals(7, fixes.get(1).satellitesUsed);
        assertEquals(100, ((LocationFix) read(dao, a, 4)).timestamp);
        assertEquals(300, dao.getLastPoint(a).timestamp);
        assertEquals(3, read(dao, a, 6));
        assertNull(read(dao, 999, 4));
        assertNull(dao.getLastPoint(999));
        // findPointRows returns one of a's three points, Summit at 48.2.
        List<PointRow> bookmarks = dao.findPointRows(a);
        assertEquals(1, bookmarks.size());
        assertEquals("Summit", bookmarks.get(0).bookmark);
        assertEquals(48.2, bookmarks.get(0).latitude, 0);
        // The two sessions hold four point rows: op 5 gives the three that are not bookmarks and
        // op 3 the one that is, as in the delete test.
        assertEquals(3, QueryRunner.run(dao.database, true, false, new SessionQuery((byte) 5)));
        assertEquals(1, QueryRunner.run(dao.database, true, false, new SessionQuery((byte) 3)));

        // The later SessionFieldUpdate replaces only the map source, turning the osm given to the
        // settings task into topo, while layers, style and the name stay as written.
        new SaveLiveSettingsTask(app, a, "osm", "poi_fuel", "RED", (byte) 0).run();
        QueryRunner.run(dao.database, false, true, new SessionFieldUpdate(a, "topo"));
        stored = dao.findSession(a);
        assertEquals("topo", stored.mapSource);
        assertEquals("poi_fuel", stored.poiLayers);
        assertEquals("RED", stored.trackStyle);
        assertEquals("Morning", stored.name);
        // Session b is untouched by both writes.
        assertNull(dao.findSession(b).mapSource);
    }
    /** A file of an older or newer version: fewer columns, a session and two points. */
    private File oldFile(int version) {
        // Uses the file name getInstance opens, so the next dao() call finds this file and its
        // user version.
        File file = app.getDatabasePath("location_database");
        file.getParentFile().mkdirs();
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(file, null);
        // The old schemas lack columns that version 9 reads, such as satellitesUsed and
        // constellations for points and bestAccuracy and favorite for sessions.
        db.execSQL("CREATE TABLE `LocationEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `sessionId` INTEGER NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `altitude` REAL NOT NULL, `hasAltitude` INTEGER NOT NULL, `speed` REAL NOT NULL, `accuracy` REAL NOT NULL, `bearing` REAL NOT NULL, `timestamp` INTEGER NOT NULL, `bookmark` TEXT)");
        db.execSQL("CREATE TABLE `SessionEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `name` TEXT, `startTime` INTEGER NOT NULL, `endTime` INTEGER NOT NULL, `frequency` INTEGER NOT NULL, `minDistanceBetweenRecords` INTEGER NOT NULL, `numberOfRecords` INTEGER NOT NULL, `startPlace` TEXT, `endPlace` TEXT, `cumulativeDistance` REAL NOT NULL, `directDistance` REAL NOT NULL, `maxAltitude` REAL NOT NULL, `maxSpeed` REAL NOT NULL)");
        db.execSQL("INSERT INTO SessionEntity VALUES (7, 'Old walk', 1000, 5000, 1, 10, 2, 'A', 'B', 120.5, 80, 320, 1.5)");
        db.execSQL("INSERT INTO LocationEntity VALUES (1, 7, 48.1, 11.5, 300, 1, 1.2, 5, 90, 1000, NULL)");
        db.execSQL("INSERT INTO LocationEntity VALUES (2, 7, 48.2, 11.6, 320, 1, 1.5, 6, 95, 5000, 'Top')");
        // The user version set here decides whether the next open upgrades (4) or recreates (10)
        // the file, as the two tests show.
        db.setVersion(version);
        db.close();
        return file;
    }

    @Test
    public void aVersion4FileIsUpgradedTo9KeepingItsSessionsAndPoints() {
        File file = oldFile(4);
        SessionStore dao = dao();
        SessionRecord old = dao.findSession(7);
        assertEquals("Old walk", old.name);
        assertEquals(120.5, old.cumulativeDistance, 0);
        // Columns added by the upgrade read back with defaults: bestAccuracy -1, favorite false,
        // satellitesUsed -1, constellations null.
        assertEquals(-1f, old.bestAccuracy, 0f);
        assertFalse(old.favorite);
        List<LocationFix> fixes = (List<LocationFix>) read(dao, 7, 3);
        assertEquals(List.of(1000L, 5000L), times(fixes));
        assertEquals(320, fixes.get(1).altitude, 0);
        assertEquals(-1, fixes.get(1).satellitesUsed);
        assertNull(fixes.get(1).constellations);
        assertEquals("Top", dao.findPointRows(7).get(0).bookmark);
        // The upgraded tables take the version-9 rows and keep counting ids after the old ones.
        assertEquals(8, dao.insert(session("New", 9000)));
        point(dao, 8, 9000, 48.0, null);
        // 2 counts the old point without a bookmark and the new one; the old Top row is the
        // bookmark.
        assertEquals(2, QueryRunner.run(dao.database, true, false, new SessionQuery((byte) 5)));
        // The singleton is closed before the file is opened read-only, so the version and the
        // sessionId index are checked on disk.
        LocationDatabase.instance.close();
        SQLiteDatabase db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
        try {
            assertEquals(9, db.getVersion());
            assertEquals(1, DatabaseUtils.queryNumEntries(db, "sqlite_master",
                    "type = 'index' AND name = 'index_LocationEntity_sessionId'"));
        } finally {
            db.close();
        }
    }

    @Test
    public void aNewerFileIsRecreatedOnDowngrade() {
        // Version 10 is above the 9 this code opens, so the file is replaced by an empty one:
        // session 7 and its points are gone, yet writes still work.
        oldFile(10);
        SessionStore dao = dao();
        assertNull(dao.findSession(7));
        assertEquals(0, read(dao, 7, 6));
        int id = (int) dao.insert(session("After downgrade", 1));
        assertEquals("After downgrade", dao.findSession(id).name);
    }
    /** Collects the table sets the invalidation tracker reports. */
    private static final class Changes extends TableChangeTracker.Observer {
        final List<Set<String>> seen = new ArrayList<>();

        Changes() {
            // Observes both tables, so each report lists whichever of them a commit changed.
            super("LocationEntity", "SessionEntity");
        }

        @Override
        public void onInvalidated(Set<String> tables) {
            seen.add(tables);
        }
    }

    @Test
    public void writesToEitherTableNotifyTheTrackersObservers() {
        SessionStore dao = dao();
        Changes changes = new Changes();
        ((Database) dao.database).getInvalidationTracker().addObserver(changes);
        SessionRecord s = session("Walk", 1);
        s.id = (int) dao.insert(s);
        point(dao, s.id, 10, 48.0, null);
        s.name = "Renamed";
        dao.update(s);
        dao.findSession(s.id);
        dao.findLocations(s.id);
        // One set per write, in order: the insert, the point and the update; the two reads add
        // nothing.
        assertEquals(List.of(Set.of("SessionEntity"), Set.of("LocationEntity"), Set.of("SessionEntity")), changes.seen);
    }

    @Test
    public void aDeletedSessionTakesItsPointsAndNothingElse() {
        SessionStore dao = dao();
        SessionRecord gone = session("Gone", 1);
        gone.id = (int) dao.insert(gone);
        int kept = (int) dao.insert(session("Kept", 2));
        point(dao, gone.id, 10, 48.0, "Mark");
        point(dao, gone.id, 20, 48.1, null);
        point(dao, kept, 30, 48.2, "Mark");
        // As SessionDeleteTask and a discarded recording (DispatchTask kind 5) delete a session.
        QueryRunner.run(dao.database, false, true, new LocationQuery(gone.id, (byte) 0));
        QueryRunner.run(dao.database, false, true, new SessionQuery(dao, gone, (byte) 1));
        // The other session and its point are untouched: op 5 is 0 because Kept's only point is a
        // bookmark, which op 3 counts as 1.
        assertNull(dao.findSession(gone.id));
        assertEquals(0, read(dao, gone.id, 6));
        assertEquals("Kept", dao.findSession(kept).name);
        assertEquals(0, QueryRunner.run(dao.database, true, false, new SessionQuery((byte) 5)));
        assertEquals(1, QueryRunner.run(dao.database, true, false, new SessionQuery((byte) 3)));
    }

    /** A session of five points 100..500 s, the one at 300 a bookmark row; trimmed as TrimActivity does. */
    private SessionRecord[] trim(SessionStore dao, Changes changes, long from, long to) {
        int id = (int) dao.insert(session("Trim", 100));
        for (int t = 100; t <= 500; t += 100) {
            // Latitude is 48 plus time/1000, so the point at 200 lies at 48.2.
            point(dao, id, t, 48 + t / 1000.0, t == 300 ? "Bridge" : null);
        }
        ((Database) dao.database).getInvalidationTracker().addObserver(changes);
        SessionRecord[] out = new SessionRecord[1];
        // An empty trim throws IllegalStateException whose message mentions empty. It is caught
        // here so both trim tests share this helper, and out[0] then stays null.
        try {
            ((Database) dao.database).runInTransaction(new SessionTrimTask(dao, id, from, to, out));
        } catch (IllegalStateException e) {
            assertTrue(e.getMessage().contains("empty"));
        }
        return out;
    }

    @Test
    public void aTrimRemovesTheEndsAndSavesTheSessionInOneTransaction() {
        SessionStore dao = dao();
        Changes changes = new Changes();
        SessionRecord trimmed = trim(dao, changes, 200, 400)[0];
        // Cuts at 200 and 400 keep three rows, yet numberOfRecords is 2 because the bookmark at
        // 300 is not counted.
        assertEquals(List.of(200L, 300L, 400L), times((List<TrackPoint>) read(dao, trimmed.id, 2)));
        SessionRecord stored = dao.findSession(trimmed.id);
        assertEquals(200, stored.startTime);
        assertEquals(400, stored.endTime);
        assertEquals(2, stored.numberOfRecords);
        // The start place is rebuilt from the new first point at 200.
        assertEquals("48.2, 11.5", stored.startPlace);
        // The nested DAO transactions joined the trim's: one notification, after its commit.
        assertEquals(List.of(Set.of("LocationEntity", "SessionEntity")), changes.seen);
    }

    @Test
    public void aTrimThatWouldEmptyTheSessionRollsBackItsDelete() {
        SessionStore dao = dao();
        Changes changes = new Changes();
        // 600 to 700 lies after every point, so the trim throws and its delete is rolled back.
        SessionRecord[] out = trim(dao, changes, 600, 700);
        assertNull(out[0]);
        int id = ((List<SessionRecord>) QueryRunner.run(dao.database, true, false, new SessionQuery((byte) 4))).get(0).id;
        assertEquals(5, read(dao, id, 6));
        assertEquals(100, dao.findSession(id).startTime);
        // Nothing committed, so the tracker reported nothing.
        assertTrue(changes.seen.isEmpty());
    }
}
