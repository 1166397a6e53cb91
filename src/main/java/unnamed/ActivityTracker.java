/*
 * Holds one tracker per application context, with the count of started activities and a delayed
 * task that turns the GPS hub off. ActivityCallbacks updates the count and posts or removes that
 * task.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Counts the started activities of the app. When the last one stops, the GPS hub is turned off
 * after {@link #STOP_DELAY_MS} unless an activity starts again before.
 */
public final class ActivityTracker {
    /** Time in the background before the GPS hub is turned off. */
    public static final long STOP_DELAY_MS = 10000L;

    private static ActivityTracker instance;

    public final Context context;
    /**
     * Bound to the main looper, so the switch-off always runs on the UI thread whichever thread
     * posts it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final BackgroundTask stopTask;
    public int startedCount;

    private ActivityTracker(Context context) {
        this.context = context;
        // The same task object is both posted and removed, and that is what lets removeCallbacks
        // cancel it.
        this.stopTask = new BackgroundTask(GpsHub.getInstance(context), (byte) 7);
    }

    public static synchronized ActivityTracker getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            instance = new ActivityTracker(appContext);
        }
        return instance;
    }
}
