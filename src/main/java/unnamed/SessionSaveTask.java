/*
 * Writes a session row through the DAO on a background thread, and kind picks which write. Only
 * the insert reports back, because the service needs the generated id.
 */
package unnamed;

import com.quadatix.positionrecorder.LocationDatabase;
import com.quadatix.positionrecorder.LocationService;

/**
 * Background save of LocationService's session: kind 0 inserts the new session and hands the id
 * back to the service on the main thread (UiUpdateRunnable kind 1); kind 1 updates the stored row.
 */
public final class SessionSaveTask implements Runnable {
    public final LocationService service;
    public final SessionRecord record;
    public final byte kind;

    public SessionSaveTask(LocationService service, SessionRecord record, byte kind) {
        this.service = service;
        this.record = record;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SessionStore store = LocationDatabase.getInstance(service).locationDao();
        if (kind == 0) {
            // The new id comes back as a long from SessionStore.insert's write block.
            long id = store.insert(record);
            BackgroundExecutor.post(new UiUpdateRunnable(service, record, id, (byte) 1));
        } else {
            store.update(record);
        }
    }
}
