/*
 * Helpers around LocationService: building action intents, checking whether the service runs, and
 * reading the recording and history values from the app preferences.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;

import com.quadatix.positionrecorder.LocationService;

import java.util.List;

/**
 * Launches LocationService actions (START, PAUSE, RESUME, STOP) for a context, and tells whether
 * the service runs and which session it records. Also the emoji font loader's context holder.
 */
public final class ServiceLauncher {
    public final Context context;

    public ServiceLauncher(Context context) {
        this.context = context;
    }

    /** An intent for the recording service with the given action. */
    public final Intent actionIntent(String action) {
        return new Intent(context, LocationService.class).setAction(action);
    }

    public static boolean isServiceRunning(Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager == null) return false;
        // On recent Android, getRunningServices lists only the caller's own services, which is
        // enough here since LocationService belongs to this app.
        List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(Integer.MAX_VALUE);
        if (services == null) return false;
        for (ActivityManager.RunningServiceInfo service : services) {
            if (service.service != null && LocationService.class.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /** The id of the session being recorded, or 0 when the service does not run. */
    public static int getRecordingSessionId(Context context) {
        // The stored id can outlive the service, so it is read only while the service runs.
        if (!isServiceRunning(context)) return 0;
        return context.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE).getInt("ongoing_session_id", 0);
    }

    /** The history list's sort mode (0 = default). */
    public static int readSortMode(Context context) {
        // Returns whatever value is stored, or 0 when none was saved.
        return context.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE).getInt("history_sort", 0);
    }
}
