/*
 * Each public method builds a query object with a kind byte and hands it to one of two private
 * helpers. The helpers cast the stored database to Database and call perform. Reads pass the flags
 * (true, false) and writes pass (false, true). Read queries receive only the session id, while
 * write queries receive this store and the row.
 */
package unnamed;

import com.quadatix.positionrecorder.LocationDatabase_Impl;

import java.util.List;
import kotlin.jvm.functions.Function1;

/**
 * The app's DAO over LocationDatabase: each method runs one LocationQuery or SessionQuery block
 * through Database.perform. Reads run outside a transaction, writes inside one.
 */
public final class SessionStore {
    /** The LocationDatabase_Impl this DAO belongs to. */
    public final Object database;

    // Library branch only (the map tile pre-cache loop of RetryTask kind 7); never set in this build.
    public Object lock;
    public Object keys;
    public Object cache;
    public Object providers;

    public SessionStore(LocationDatabase_Impl database) {
        this.database = database;
    }

    /** Library branch only: the component factory of ComponentFactory; it keeps no database. */
    public SessionStore(Object first, Object second, Object third, Object fourth, Object fifth, byte kind) {
        this.database = null;
    }

    private Object read(Function1 block) {
        // The cast means the object passed to the constructor must also be a Database.
        return ((Database) database).perform(true, false, block);
    }

    private Object write(Function1 block) {
        return ((Database) database).perform(false, true, block);
    }

    /** The session with this id, or null. */
    public SessionRecord findSession(int sessionId) {
        // The cast result is null when the query finds no row, and callers check for that.
        return (SessionRecord) read(new LocationQuery(sessionId, (byte) 5));
    }

    /** The session's points in time order, with the columns the map track uses. */
    public List<LocationSample> findLocations(int sessionId) {
        return (List<LocationSample>) read(new LocationQuery(sessionId, (byte) 1));
    }

    /** The session's bookmarks in time order. */
    public List<PointRow> findPointRows(int sessionId) {
        return (List<PointRow>) read(new LocationQuery(sessionId, (byte) 8));
    }

    /** The session's newest point, or null. */
    public LocationFix getLastPoint(int sessionId) {
        return (LocationFix) read(new LocationQuery(sessionId, (byte) 7));
    }

    /** Inserts a session row and returns its new id. */
    public long insert(SessionRecord session) {
        // The write block returns a boxed Long, and unboxing it to long throws if it is null.
        return (Long) write(new SessionQuery(this, session, (byte) 0));
    }

    /** Rewrites every column of the session row with the same id. */
    public void update(SessionRecord session) {
        // The update block's result is discarded.
        write(new SessionQuery(this, session, (byte) 2));
    }
}
