/*
 * Runs on a worker thread and works in a fixed order. It reads the session named by the activity's
 * sessionId, writes the three settings into its row, deletes that session's cached thumbnails, and
 * only then sends two in-app broadcasts. Because of this order the row already holds the new
 * values when the broadcasts go out.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.quadatix.positionrecorder.LocationDatabase;
import com.quadatix.positionrecorder.MapSettingsActivity;

import java.io.File;
import java.util.Locale;

/**
 * Saves a session's map settings (background, layers, track style) in its row, off the main
 * thread, drops its thumbnails so they are drawn again in the new style, and tells the screens.
 */
public final class SaveSettingsTask implements Runnable {
    public final MapSettingsActivity activity;
    public final Context context;
    public final String mapCode;
    public final String layersCode;
    public final String style;
    public final boolean asDefault;

    public SaveSettingsTask(MapSettingsActivity activity, Context context, String mapCode,
            String layersCode, String style, boolean asDefault) {
        this.activity = activity;
        this.context = context;
        this.mapCode = mapCode;
        this.layersCode = layersCode;
        this.style = style;
        this.asDefault = asDefault;
    }

    @Override
    public void run() {
        // The id is read when the task runs, not when the task was built.
        int sessionId = activity.sessionId;
        SessionStore store = LocationDatabase.getInstance(context).locationDao();
        SessionRecord session = store.findSession(sessionId);
        // A session deleted in the meantime leaves nothing to save, so no thumbnail is deleted and
        // no broadcast is sent.
        if (session == null) {
            Logger2.warn("map settings : session " + sessionId + " not found");
            return;
        }
        session.mapSource = mapCode;
        session.poiLayers = layersCode;
        session.trackStyle = style;
        store.update(session);
        // listFiles returns null when the directory is missing or unreadable, and the check below
        // treats that as nothing to delete.
        File[] files = ResourceCloser.getThumbnailDir(context).listFiles();
        if (files != null) {
            // Ids are zero-padded to five digits: session 42 gives the prefix 00042, which matches
            // both 00042.png and 00042_....png.
            String prefix = String.format(Locale.US, "%05d", sessionId);
            for (File f : files) {
                if (f.getName().startsWith(prefix) && f.getName().endsWith(".png")) {
                    f.delete();
                }
            }
        }
        Logger2.info("map settings : session " + sessionId + " saved, " + mapCode + ", layers " + layersCode + ", " + style);
        // setPackage keeps both broadcasts inside the app.
        context.sendBroadcast(new Intent("MAP_BACKGROUND_CHANGED").setPackage(context.getPackageName()));
        context.sendBroadcast(new Intent("TRACK_STYLE_CHANGED").setPackage(context.getPackageName()));
    }
}
