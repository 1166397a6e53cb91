/*
 * Worker half of the history load: the query runs here, and only its result is handed to the
 * screen.
 */
package unnamed;

import com.quadatix.positionrecorder.HistoryActivity;
import com.quadatix.positionrecorder.LocationDatabase;

import java.util.List;

/**
 * Reads every session off the UI thread, then hands the list and the id of the session being
 * recorded (savedId, 0 when none) to the history screen on the UI thread (DispatchTask kind 2).
 */
public final class SessionLoader implements Runnable {
    public final HistoryActivity activity;
    public final int sortMode;
    public final int savedId;

    public SessionLoader(HistoryActivity activity, int sortMode, int savedId) {
        this.activity = activity;
        this.sortMode = sortMode;
        this.savedId = savedId;
    }

    @Override
    public final void run() {
        // The activity is used here only as the context for reaching the database.
        SessionStore store = LocationDatabase.getInstance(activity).locationDao();
        // SessionQuery kind 4 returns every SessionEntity row as a list of SessionRecord, ordered
        // by start time with the newest first.
        List sessions = (List) QueryRunner.run((Database) store.database, true, false, new SessionQuery((byte) 4));
        Logger2.d("history : " + sessions.size() + " sessions loaded, sort mode " + sortMode + ", recording " + savedId);
        BackgroundExecutor.post(new DispatchTask(activity, savedId, sessions, (byte) 2));
    }
}
