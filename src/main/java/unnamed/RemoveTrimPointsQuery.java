/*
 * A database block that trims one session to a time window and reports how many points were
 * removed.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * DAO block of the trim: deletes the session's points outside fromTime..toTime and returns how
 * many were deleted. Run in a transaction, so changes() reads the same connection.
 */
public final class RemoveTrimPointsQuery implements Function1 {
    public final int sessionId;
    public final long fromTime;
    public final long toTime;

    public RemoveTrimPointsQuery(int sessionId, long fromTime, long toTime) {
        this.sessionId = sessionId;
        this.fromTime = fromTime;
        this.toTime = toTime;
    }

    @Override
    public final Object invoke(Object client) {
        SqlConnection connection = (SqlConnection) client;
        // The bounds are inclusive. With fromTime 1000 and toTime 5000, points at exactly 1000 or
        // 5000 stay.
        StatementWrapper stmt = connection.prepare("DELETE FROM LocationEntity WHERE sessionId = ? AND (timestamp < ? OR timestamp > ?)");
        try {
            stmt.bindLong(1, sessionId);
            stmt.bindLong(2, fromTime);
            stmt.bindLong(3, toTime);
            stmt.step();
        } finally {
            // The statement is closed even if binding or stepping throws.
            SessionQuery.closeStatement(stmt);
        }
        // changesCount reads the change count from the same connection, after the statement is
        // closed.
        return GpxUtils.changesCount(connection);
    }
}
