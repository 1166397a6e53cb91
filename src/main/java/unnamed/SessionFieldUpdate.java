/*
 * Updates only the mapSource column of one session row and leaves the rest of the record alone.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

/** DAO block that stores a session's map background code. */
public final class SessionFieldUpdate implements Function1 {
    public final int sessionId;
    public final String mapSource;

    public SessionFieldUpdate(int sessionId, String mapSource) {
        this.sessionId = sessionId;
        this.mapSource = mapSource;
    }

    @Override
    public final Object invoke(Object client) {
        // A null mapSource is stored as NULL through bindText. An id that matches no row changes
        // nothing and raises no error.
        StatementWrapper stmt = ((SqlConnection) client).prepare("UPDATE SessionEntity SET mapSource = ? WHERE id = ?");
        try {
            SessionQuery.bindText(stmt, 1, mapSource);
            stmt.bindLong(2, sessionId);
            stmt.step();
            return null;
        } finally {
            SessionQuery.closeStatement(stmt);
        }
    }
}
