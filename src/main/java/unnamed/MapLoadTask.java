/*
 * Hands a finished map load to the map screen as one Runnable. run stores the track, the bookmarks
 * and the background on the activity and then redraws it.
 */
package unnamed;

import com.quadatix.positionrecorder.MapActivity;

import java.util.ArrayList;
import java.util.List;

/** Hands the loaded track, bookmarks and background to the map screen, on the main thread. */
public final class MapLoadTask implements Runnable {
    public final MapActivity activity;
    public final ArrayList<Point2> track;
    public final List<Point2> bookmarks;
    public final MapBackground background;
    public final byte kind;

    public MapLoadTask(MapActivity activity, ArrayList track, List bookmarks, MapBackground background,
            byte kind) {
        this.activity = activity;
        this.track = track;
        this.bookmarks = bookmarks;
        this.background = background;
        this.kind = kind;
    }

    @Override
    public void run() {
        // The screen may have closed while the load ran, so the result is dropped and nothing is
        // written into an activity that is going away.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        activity.trackPoints = track;
        activity.bookmarks = bookmarks;
        activity.mapSource = background;
        // The redraw comes last, after all three fields are set, so it never pairs a new track
        // with an old background.
        activity.refreshDisplay();
    }
}
