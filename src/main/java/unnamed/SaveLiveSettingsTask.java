/*
 * Writes new map settings into one stored session and then clears its thumbnails. It runs off the
 * UI thread because it uses the database synchronously.
 */
package unnamed;

import android.content.Context;

import com.quadatix.positionrecorder.LocationDatabase;

/**
 * Gives one session new map settings (background code, POI layers, track style) off the UI
 * thread, and drops its thumbnails so they are drawn again with them. Kind 0 comes from the live
 * map settings, kind 1 from a screen mode change in the options.
 */
public final class SaveLiveSettingsTask implements Runnable {
    public final Context context;
    public final int sessionId;
    public final String mapSource;
    public final String poiLayers;
    public final String trackStyle;
    public final byte kind;

    public SaveLiveSettingsTask(Context context, int sessionId, String mapSource, String poiLayers, String trackStyle, byte kind) {
        this.context = context;
        this.sessionId = sessionId;
        this.mapSource = mapSource;
        this.poiLayers = poiLayers;
        this.trackStyle = trackStyle;
        this.kind = kind;
    }

    @Override
    public final void run() {
        SessionStore store = LocationDatabase.getInstance(context).locationDao();
        // The row is read fresh, so the other columns are written back as they are now stored.
        SessionRecord session = store.findSession(sessionId);
        // The session may have been deleted since the task was posted. It is only logged, and no
        // thumbnails are cleared.
        if (session == null) {
            Logger2.warn("map settings : session " + sessionId + " not found");
            return;
        }
        session.mapSource = mapSource;
        session.poiLayers = poiLayers;
        session.trackStyle = trackStyle;
        // The whole row is updated with the three new values.
        store.update(session);
        // Thumbnails are cleared only after the update, so any redraw reads the new settings.
        SessionCleanup.clear(context, sessionId);
        // kind changes only this log line. Kind 1 adds a note that the screen mode changed.
        Logger2.info("map settings of session " + sessionId + " : " + mapSource + ", layers " + poiLayers + ", colour " + trackStyle
                + (kind == 1 ? " (screen mode changed)" : ""));
    }
}
