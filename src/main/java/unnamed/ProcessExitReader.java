/*
 * A thin wrapper over ActivityManager's exit-reason query.
 */
package unnamed;

import android.app.ActivityManager;
import android.app.ApplicationExitInfo;

import java.util.List;

/** The recorded exits of this app's earlier processes, newest first (API 30+). */
public final class ProcessExitReader {
    private ProcessExitReader() {
    }

    public static List<ApplicationExitInfo> getHistoricalExits(ActivityManager manager) {
        // A null package name means this app, pid 0 means every process, and maxNum 0 means no
        // limit.
        return manager.getHistoricalProcessExitReasons(null, 0, 0);
    }
}
