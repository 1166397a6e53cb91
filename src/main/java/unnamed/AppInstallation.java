/*
 * One instance per application context caches the id in memory after the first read, so the
 * preferences are read at most once per instance.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * The installation id: a random id made on the first start and kept in the app's preferences, so
 * it stays the same on every later start.
 */
public final class AppInstallation {
    private static AppInstallation instance;

    private final Context context;
    private String id;

    private AppInstallation(Context context) {
        this.context = context;
    }

    public static synchronized AppInstallation getInstance(Context context) {
        Context appContext = context.getApplicationContext();
        // A new application object (a new process) gets its own instance.
        if (instance == null || instance.context != appContext) {
            instance = new AppInstallation(appContext);
        }
        return instance;
    }

    /**
     * Synchronized so that two first calls cannot each make and store a different id.
     */
    public final synchronized String getId() {
        if (id == null) {
            SharedPreferences prefs = context.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE);
            String stored = prefs.getString("installation_id", null);
            if (stored == null) {
                stored = UUID.randomUUID().toString();
                // commit writes before it returns, so the id is on disk by the time getId hands it
                // out.
                prefs.edit().putString("installation_id", stored).commit();
            }
            id = stored;
        }
        return id;
    }
}
