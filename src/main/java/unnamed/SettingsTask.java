/*
 * Kind 0 reads the session from the DAO on the calling thread and posts it, possibly null, in a
 * TaskRunnable of kind 14. Every other kind only calls buildBackgroundOptions on the activity.
 */
package unnamed;

import com.quadatix.positionrecorder.LocationDatabase;
import com.quadatix.positionrecorder.MapSettingsActivity;

/**
 * Map settings work: 0 loads the edited session off the main thread and hands it to the screen;
 * 2 rebuilds the background list (after the regional switch).
 */
public final class SettingsTask implements Runnable {
    public final MapSettingsActivity activity;
    public final byte kind;

    public SettingsTask(MapSettingsActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 0) {
            // The id is read from the activity when run starts, not when the task is built.
            SessionRecord session = LocationDatabase.getInstance(activity).locationDao()
                    .findSession(activity.sessionId);
            BackgroundExecutor.post(new TaskRunnable(activity, session, (byte) 14));
        } else {
            activity.buildBackgroundOptions();
        }
    }
}
