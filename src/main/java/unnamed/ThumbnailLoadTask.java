/*
 * Each task carries everything one row needs, so run only reaches into the adapter for its
 * activity. The saved-file path decodes the PNG and posts a ThumbnailCallback marked as cached. An
 * active session, a missing file or a file that cannot be decoded all fall through to a fresh
 * drawing. The drawing path reads track points and bookmarks from the DAO, turns them into Point2
 * lists and runs RenderTileTask right here.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.quadatix.positionrecorder.HistoryActivity;
import com.quadatix.positionrecorder.LocationDatabase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Gets the thumbnail of one history row off the UI thread: the saved PNG when there is one and the
 * session is not being recorded, else a new drawing of its points and bookmarks by RenderTileTask
 * (kept as "<id>_<background code>.png", not kept for the session being recorded). Both end in
 * TrackListAdapter.onThumbnailLoaded on the UI thread.
 */
public final class ThumbnailLoadTask implements Runnable {
    public final TrackListAdapter adapter;
    public final boolean active;
    public final File file;
    public final Listener2 holder;
    public final int sessionId;
    public final String tag;
    public final MapBackground background;
    public final SessionRecord session;
    public final int width;
    public final int height;

    public ThumbnailLoadTask(TrackListAdapter adapter, boolean active, File file, Listener2 holder, int sessionId,
                             String tag, MapBackground background, SessionRecord session, int width, int height) {
        this.adapter = adapter;
        this.active = active;
        this.file = file;
        this.holder = holder;
        this.sessionId = sessionId;
        this.tag = tag;
        this.background = background;
        this.session = session;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        HistoryActivity activity = adapter.activity;
        // While active is true, the saved picture is never used.
        if (!active && file.exists()) {
            Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
            // decodeFile gives null for a file it cannot read, and then the picture is drawn again
            // rather than left empty.
            if (bitmap != null) {
                BackgroundExecutor.post(new ThumbnailCallback(adapter, holder, sessionId, tag, bitmap, true));
                return;
            }
        }
        SessionStore locationDao = LocationDatabase.getInstance(activity).locationDao();
        // fromRecords turns the DAO rows into the point list that RenderTileTask draws.
        ArrayList trackPoints = SessionPoints.fromRecords(locationDao.findLocations(sessionId));
        List<PointRow> pointRows = locationDao.findPointRows(sessionId);
        ArrayList markerPoints = new ArrayList(pointRows.size());
        for (PointRow row : pointRows) {
            // Each bookmark becomes a Point2 with its name as the label.
            markerPoints.add(new Point2(row.latitude, row.longitude, row.bookmark));
        }
        // The id is zero-padded to five digits, so session 42 with background code X is saved as
        // "00042_X.png". There is one file per session and background.
        File out = new File(ResourceCloser.getThumbnailDir(activity),
                String.format(Locale.US, "%05d_%s.png", sessionId, background.getCode()));
        // run is called directly rather than posted, so the drawing happens on this same
        // background thread.
        new RenderTileTask(adapter, trackPoints, markerPoints, background, session, width, height,
                active, out, holder, sessionId, tag).run();
    }
}
