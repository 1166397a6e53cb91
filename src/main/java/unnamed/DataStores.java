/*
 * Static helpers only. The three lifecycle hooks all queue the same property refresh task on the
 * ordered background worker, and dataStoreFile builds a path under the app's files directory.
 */
package unnamed;

import android.content.Context;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;

/**
 * The app's stored-state hooks: the analytics user properties (TaskRunnable kind 21) are refreshed
 * at start, after a recorded session and after a profile's map settings are saved; and the
 * data-store file location.
 */
public final class DataStores {
    private DataStores() {
    }

    public static void init(Context context) {
        refreshProperties(context);
    }

    public static void onSessionRecorded(Context context) {
        refreshProperties(context);
    }

    public static void persistProfile(Context context, Object profile) {
        // Logged before the refresh is queued.
        Logger2.d("profile saved : " + profile);
        refreshProperties(context);
    }

    private static void refreshProperties(Context context) {
        // The application context is passed on, so the queued task holds no screen.
        Context appContext = context.getApplicationContext();
        // Queued, not run here, so callers on the main thread return at once, and the refreshes
        // run in call order.
        BackgroundExecutor.execute(new TaskRunnable(appContext, FirebaseAnalytics.getInstance(appContext), (byte) 21));
    }

    /** A number as an analytics property value. */
    public static String format(long value) {
        return String.valueOf(value);
    }

    /** The file of a named data store: {@code <filesDir>/datastore/<name>}. */
    public static File dataStoreFile(Context context, String name) {
        // Only builds the path, for example files/datastore/prefs for the name prefs; neither the
        // file nor the folder is created here.
        return new File(context.getApplicationContext().getFilesDir(), "datastore/" + name);
    }
}
