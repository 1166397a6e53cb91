/*
 * Each instance holds the screen, a session id and a kind byte, and run branches on the kind. Kind
 * 1 checks the activity first, so work that was scheduled for a destroyed screen does nothing, and
 * then asks ServiceLauncher whether the service runs. Every other kind reads four DAO results in a
 * fixed order and posts them together in one RecordUpdateTask through the activity's handler. That
 * handler is where the screen is updated.
 */
package unnamed;

import com.quadatix.positionrecorder.RecordActivity;

import java.util.List;

/**
 * Loads a session for the recording screen. 0 (back on the screen) and 2 (re-attach) run on the
 * background thread: they read the points, bookmarks, session and last fix, and hand them to a
 * RecordUpdateTask on the main thread. 1 runs on the main thread once the 4 s wait for the service
 * is over, and re-attaches if the service is running by now.
 */
public final class SessionTask implements Runnable {
    public final RecordActivity activity;
    public final int sessionId;
    public final byte kind;

    public SessionTask(RecordActivity activity, int sessionId, byte kind) {
        this.activity = activity;
        this.sessionId = sessionId;
        this.kind = kind;
    }

    @Override
    public final void run() {
        RecordActivity activity = this.activity;
        int id = this.sessionId;
        if (this.kind == 1) {
            // Returns before touching any views when the activity was destroyed during the wait.
            if (activity.isDestroyed()) {
                return;
            }
            if (ServiceLauncher.isServiceRunning(activity.serviceLauncher.context)) {
                activity.reattachSession(id);
                // The controls are refreshed after re-attaching, so they reflect the running
                // service.
                activity.updateControls();
            } else {
                // When the service is still not running, nothing is re-attached and only a warning
                // is logged.
                Logger2.warn("session " + id + " : the service is still not running");
            }
            return;
        }
        SessionStore store = activity.sessionStore;
        List points = store.findLocations(id);
        List bookmarks = store.findPointRows(id);
        // The session can be null when its row is gone, and it is passed on as it is.
        SessionRecord session = store.findSession(id);
        LocationFix lastFix = store.getLastPoint(id);
        activity.handler.post(new RecordUpdateTask(activity, id, points, bookmarks, session, lastFix));
    }
}
