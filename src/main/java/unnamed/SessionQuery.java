/*
 * Runs the SessionEntity and LocationEntity statements behind the DAO and maps rows to and from
 * SessionRecord. invoke picks a branch from whether a record was given and from kind. Insert and
 * update share bindSession, which binds the 22 columns in SESSION_COLUMNS order, and the list
 * query rebuilds each row with readSession. Every statement is closed in a finally through
 * closeStatement, whatever the outcome.
 */
package unnamed;

import java.util.ArrayList;
import kotlin.jvm.functions.Function1;

/**
 * Session blocks of the DAO, run by Database.perform on a SqlConnection. Without a record: 3
 * counts the bookmark rows, 4 lists every session (newest first), 5 counts the other location rows.
 * With a record: 0 inserts it and returns the new id, 1 deletes it, 2 updates it.
 */
public final class SessionQuery implements Function1 {
    /**
     * This order fixes the parameter numbers that bindSession uses. Adding a column means changing
     * this list, the UPDATE statement and bindSession together.
     */
    static final String SESSION_COLUMNS = "`id`,`name`,`startTime`,`endTime`,`frequency`,`minDistanceBetweenRecords`,`numberOfRecords`,`startPlace`,`endPlace`,`cumulativeDistance`,`directDistance`,`maxAltitude`,`maxSpeed`,`bestAccuracy`,`worstAccuracy`,`maxSatellitesUsed`,`constellationsSeen`,`trackImagePath`,`mapSource`,`poiLayers`,`trackStyle`,`favorite`";

    public final SessionStore store;
    public final SessionRecord session;
    public final byte kind;

    /**
     * For the record-free kinds 3, 4 and 5; a null record sends invoke straight to the second
     * switch.
     */
    public SessionQuery(byte kind) {
        this(null, null, kind);
    }

    public SessionQuery(SessionStore store, SessionRecord session, byte kind) {
        this.store = store;
        this.session = session;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object client) {
        SqlConnection connection = (SqlConnection) client;
        // With a record, any kind other than 0 and 1 updates it, so kind 3 given a record updates
        // instead of counting.
        if (session != null) {
            switch (kind) {
                case 0:
                    return insert(connection, session);
                case 1: {
                    StatementWrapper stmt = connection.prepare("DELETE FROM `SessionEntity` WHERE `id` = ?");
                    try {
                        // Deletes by id only; a record whose id matches no row deletes nothing.
                        stmt.bindLong(1, session.id);
                        stmt.step();
                        return null;
                    } finally {
                        closeStatement(stmt);
                    }
                }
                default: {
                    // UPDATE OR ABORT fails on a constraint conflict and undoes this statement's
                    // changes. The id column is set again to its own value.
                    StatementWrapper stmt = connection.prepare("UPDATE OR ABORT `SessionEntity` SET `id` = ?,`name` = ?,`startTime` = ?,`endTime` = ?,`frequency` = ?,`minDistanceBetweenRecords` = ?,`numberOfRecords` = ?,`startPlace` = ?,`endPlace` = ?,`cumulativeDistance` = ?,`directDistance` = ?,`maxAltitude` = ?,`maxSpeed` = ?,`bestAccuracy` = ?,`worstAccuracy` = ?,`maxSatellitesUsed` = ?,`constellationsSeen` = ?,`trackImagePath` = ?,`mapSource` = ?,`poiLayers` = ?,`trackStyle` = ?,`favorite` = ? WHERE `id` = ?");
                    try {
                        bindSession(stmt, session);
                        // The WHERE parameter is number 23, after the 22 bound by bindSession.
                        stmt.bindLong(23, session.id);
                        stmt.step();
                        return null;
                    } finally {
                        closeStatement(stmt);
                    }
                }
            }
        }
        switch (kind) {
            case 3:
                // A bookmark counts only when it is neither NULL nor empty. Kind 5 counts the
                // complement, so kinds 3 and 5 add up to every LocationEntity row.
                return count(connection, "SELECT COUNT(*) FROM LocationEntity WHERE bookmark IS NOT NULL AND bookmark != ''");
            case 4: {
                // readSession looks columns up by name, so the column order of SELECT * does not
                // matter.
                StatementWrapper stmt = connection.prepare("SELECT * FROM SessionEntity ORDER BY startTime DESC");
                try {
                    ArrayList<SessionRecord> results = new ArrayList<>();
                    while (stmt.step()) {
                        results.add(readSession(stmt));
                    }
                    return results;
                } finally {
                    closeStatement(stmt);
                }
            }
            case 5:
                return count(connection, "SELECT COUNT(*) FROM LocationEntity WHERE bookmark IS NULL OR bookmark = ''");
            default:
                // Kind 1 without a record is the sessions data store's block (library branch).
                throw new UnsupportedOperationException("session query kind " + kind);
        }
    }

    /**
     * Returns 0 when the query yields no row; the (int) cast keeps only the low 32 bits of the
     * count.
     */
    private static Integer count(SqlConnection connection, String sql) {
        StatementWrapper stmt = connection.prepare(sql);
        try {
            return stmt.step() ? (int) stmt.getLong(0) : 0;
        } finally {
            closeStatement(stmt);
        }
    }

    /** Inserts the row (id 0 lets SQLite pick one) and returns its id. */
    static Long insert(SqlConnection connection, SessionRecord record) {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the id, while a nonzero id is
        // inserted as given. INSERT OR ABORT fails on a constraint conflict such as a duplicate
        // key.
        StatementWrapper stmt = connection.prepare("INSERT OR ABORT INTO `SessionEntity` (" + SESSION_COLUMNS + ") VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        try {
            bindSession(stmt, record);
            stmt.step();
        } finally {
            closeStatement(stmt);
        }
        // last_insert_rowid is tracked per connection, so it must run on the same connection
        // before any other insert.
        return lastInsertedId(connection);
    }

    static long lastInsertedId(SqlConnection connection) {
        StatementWrapper stmt = connection.prepare("SELECT last_insert_rowid()");
        try {
            // Returns -1 when the query yields no row.
            return stmt.step() ? stmt.getLong(0) : -1L;
        } finally {
            closeStatement(stmt);
        }
    }

    /** Binds the 22 columns in SESSION_COLUMNS order to parameters 1 to 22. */
    static void bindSession(StatementWrapper stmt, TrackSession record) {
        // Parameter 1 is the id: the insert wraps it in nullif, and the update sets it back to
        // itself.
        stmt.bindLong(1, record.id);
        bindText(stmt, 2, record.name);
        stmt.bindLong(3, record.startTime);
        stmt.bindLong(4, record.endTime);
        stmt.bindLong(5, record.frequency);
        stmt.bindLong(6, record.minDistanceBetweenRecords);
        stmt.bindLong(7, record.numberOfRecords);
        bindText(stmt, 8, record.startPlace);
        bindText(stmt, 9, record.endPlace);
        // bindDouble takes the value first and the index second, the reverse of bindLong and
        // bindString.
        stmt.bindDouble(record.cumulativeDistance, 10);
        stmt.bindDouble(record.directDistance, 11);
        stmt.bindDouble(record.maxAltitude, 12);
        stmt.bindDouble(record.maxSpeed, 13);
        stmt.bindDouble(record.bestAccuracy, 14);
        stmt.bindDouble(record.worstAccuracy, 15);
        stmt.bindLong(16, record.maxSatellitesUsed);
        bindText(stmt, 17, record.constellationsSeen);
        bindText(stmt, 18, record.trackImagePath);
        bindText(stmt, 19, record.mapSource);
        bindText(stmt, 20, record.poiLayers);
        bindText(stmt, 21, record.trackStyle);
        // The boolean is stored as 1 or 0, and readSession reads any nonzero value as true.
        stmt.bindLong(22, record.favorite ? 1 : 0);
    }

    /**
     * Null strings are bound as SQL NULL; every other string, including an empty one, is bound as
     * text.
     */
    static void bindText(StatementWrapper stmt, int index, String text) {
        if (text == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, text);
        }
    }

    private static String text(StatementWrapper stmt, int index) {
        // isNull is checked first, so a NULL column reads as null whatever getText would return
        // for it.
        return stmt.isNull(index) ? null : stmt.getText(index);
    }

    /** The session on the current row of a SELECT * FROM SessionEntity statement. */
    static SessionRecord readSession(StatementWrapper stmt) {
        SessionRecord record = new SessionRecord();
        // Each column is found by name, so extra or reordered columns do not shift values. Integer
        // columns are narrowed with (int) casts, and speed and accuracies with (float).
        record.id = (int) stmt.getLong(FeatureFlags.getColumnIndex(stmt, "id"));
        record.name = text(stmt, FeatureFlags.getColumnIndex(stmt, "name"));
        record.startTime = stmt.getLong(FeatureFlags.getColumnIndex(stmt, "startTime"));
        record.endTime = stmt.getLong(FeatureFlags.getColumnIndex(stmt, "endTime"));
        record.frequency = (int) stmt.getLong(FeatureFlags.getColumnIndex(stmt, "frequency"));
        record.minDistanceBetweenRecords = (int) stmt.getLong(FeatureFlags.getColumnIndex(stmt, "minDistanceBetweenRecords"));
        record.numberOfRecords = (int) stmt.getLong(FeatureFlags.getColumnIndex(stmt, "numberOfRecords"));
        record.startPlace = text(stmt, FeatureFlags.getColumnIndex(stmt, "startPlace"));
        record.endPlace = text(stmt, FeatureFlags.getColumnIndex(stmt, "endPlace"));
        record.cumulativeDistance = stmt.getDouble(FeatureFlags.getColumnIndex(stmt, "cumulativeDistance"));
        record.directDistance = stmt.getDouble(FeatureFlags.getColumnIndex(stmt, "directDistance"));
        record.maxAltitude = stmt.getDouble(FeatureFlags.getColumnIndex(stmt, "maxAltitude"));
        record.maxSpeed = (float) stmt.getDouble(FeatureFlags.getColumnIndex(stmt, "maxSpeed"));
        record.bestAccuracy = (float) stmt.getDouble(FeatureFlags.getColumnIndex(stmt, "bestAccuracy"));
        record.worstAccuracy = (float) stmt.getDouble(FeatureFlags.getColumnIndex(stmt, "worstAccuracy"));
        record.maxSatellitesUsed = (int) stmt.getLong(FeatureFlags.getColumnIndex(stmt, "maxSatellitesUsed"));
        record.constellationsSeen = text(stmt, FeatureFlags.getColumnIndex(stmt, "constellationsSeen"));
        record.trackImagePath = text(stmt, FeatureFlags.getColumnIndex(stmt, "trackImagePath"));
        record.mapSource = text(stmt, FeatureFlags.getColumnIndex(stmt, "mapSource"));
        record.poiLayers = text(stmt, FeatureFlags.getColumnIndex(stmt, "poiLayers"));
        record.trackStyle = text(stmt, FeatureFlags.getColumnIndex(stmt, "trackStyle"));
        record.favorite = stmt.getLong(FeatureFlags.getColumnIndex(stmt, "favorite")) != 0;
        return record;
    }

    /** Closes a statement; StatementWrapper.close is AutoCloseable's, so it may declare Exception. */
    static void closeStatement(StatementWrapper stmt) {
        try {
            // RuntimeExceptions pass through unchanged and checked ones are wrapped, so callers
            // need no throws clause. Because this runs inside finally blocks, a failure to close
            // replaces any exception already in flight.
            stmt.close();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
