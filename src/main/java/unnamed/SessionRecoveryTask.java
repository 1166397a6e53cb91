/*
 * This work runs off the main thread and reads three things from the DAO in order: the session
 * row, its point count and its newest point. If the row is missing it stops after the first read
 * and posts a null session with a zero count and a null point. The paused flag passes through
 * unchanged in both outcomes.
 */
package unnamed;

import com.quadatix.positionrecorder.LocationDatabase;
import com.quadatix.positionrecorder.LocationService;

/**
 * Reloads the ongoing session after the system restarted LocationService: the stored row, its
 * point count and its newest point go to ServiceStateUpdater on the main thread. A session that
 * no longer exists is handed over as null, which clears the saved state and stops the service.
 */
public final class SessionRecoveryTask implements Runnable {
    public final LocationService service;
    public final int sessionId;
    public final boolean paused;

    public SessionRecoveryTask(LocationService service, int sessionId, boolean paused) {
        this.service = service;
        this.sessionId = sessionId;
        this.paused = paused;
    }

    @Override
    public final void run() {
        SessionStore store = LocationDatabase.getInstance(service).locationDao();
        SessionRecord stored = store.findSession(sessionId);
        if (stored == null) {
            BackgroundExecutor.post(new ServiceStateUpdater(service, null, 0, paused, null));
            return;
        }
        // Query kind 6 runs straight through Database.perform with the same read flags
        // SessionStore uses. Its result is unboxed to int, which throws if the result is null.
        int count = (Integer) ((Database) store.database).perform(true, false, new LocationQuery(sessionId, (byte) 6));
        LocationFix last = store.getLastPoint(sessionId);
        // The stored row is wrapped in a new RecordingSession before it is handed on.
        BackgroundExecutor.post(new ServiceStateUpdater(service, new RecordingSession(stored), count, paused, last));
    }
}
