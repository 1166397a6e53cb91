/*
 * A block that Database.perform runs with the connection as its argument. It prepares one INSERT
 * into LocationEntity, binds all 21 columns from the fix, steps once, closes the statement and
 * returns the id of the new row. The row insert happens inside whatever transaction the caller's
 * perform opened.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

/** DAO block that inserts a location point (kind 1) and returns its id. */
public final class SessionWriteTask implements Function1 {
    public final SessionStore store;
    public final LocationFix fix;
    public final byte kind;

    public SessionWriteTask(SessionStore store, LocationFix fix, byte kind) {
        this.store = store;
        this.fix = fix;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object client) {
        SqlConnection connection = (SqlConnection) client;
        LocationFix fix = this.fix;
        // nullif(?, 0) turns an id of 0 into NULL, so a fix with id 0 gets a generated id while a
        // nonzero id is written as it is. OR ABORT makes a conflicting id fail the insert.
        StatementWrapper stmt = connection.prepare("INSERT OR ABORT INTO `LocationEntity` (`id`,`sessionId`,`latitude`,`longitude`,`altitude`,`hasAltitude`,`mslAltitude`,`hasMslAltitude`,`speed`,`speedAccuracy`,`accuracy`,`verticalAccuracy`,`bearing`,`bearingAccuracy`,`satellitesUsed`,`satellitesVisible`,`constellations`,`maxCn0`,`meanCn0`,`timestamp`,`bookmark`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        try {
            // Parameter indexes start at 1. bindLong takes (index, value), while bindDouble takes
            // (value, index).
            stmt.bindLong(1, fix.id);
            stmt.bindLong(2, fix.sessionId);
            stmt.bindDouble(fix.latitude, 3);
            stmt.bindDouble(fix.longitude, 4);
            stmt.bindDouble(fix.altitude, 5);
            // Booleans are stored as 1 or 0.
            stmt.bindLong(6, fix.hasAltitude ? 1 : 0);
            stmt.bindDouble(fix.mslAltitude, 7);
            stmt.bindLong(8, fix.hasMslAltitude ? 1 : 0);
            stmt.bindDouble(fix.speed, 9);
            stmt.bindDouble(fix.speedAccuracy, 10);
            stmt.bindDouble(fix.accuracy, 11);
            stmt.bindDouble(fix.verticalAccuracy, 12);
            stmt.bindDouble(fix.bearing, 13);
            stmt.bindDouble(fix.bearingAccuracy, 14);
            stmt.bindLong(15, fix.satellitesUsed);
            stmt.bindLong(16, fix.satellitesVisible);
            // The text columns go through SessionQuery.bindText rather than the statement
            // directly.
            SessionQuery.bindText(stmt, 17, fix.constellations);
            stmt.bindDouble(fix.maxCn0, 18);
            stmt.bindDouble(fix.meanCn0, 19);
            stmt.bindLong(20, fix.timestamp);
            SessionQuery.bindText(stmt, 21, fix.bookmark);
            // One step runs the insert. If the insert fails, it throws here and the id lookup
            // below is skipped.
            stmt.step();
        } finally {
            // The statement is closed on every path, including when binding or stepping throws.
            SessionQuery.closeStatement(stmt);
        }
        // The id is read on the same connection after the statement closes, so it belongs to this
        // insert.
        return SessionQuery.lastInsertedId(connection);
    }
}
