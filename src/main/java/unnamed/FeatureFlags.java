/*
 * The static helpers share no state. isEnabled reads the display flags from the app's preferences,
 * and applyScaleBar switches osmdroid's scale bar on the map. getColumnIndex finds a result column
 * by name for the DAO code, and readBytes, equal, checkArgCount and handleException are
 * standalone. The instance only carries three feature booleans set at construction.
 */
package unnamed;

import android.content.Context;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.ScaleBarOverlay;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * App part: the map display flags (map_scale, fs_button, fs_legend, fs_settings, fs_layers,
 * fs_bookmark, bm_show, bm_names), stored as booleans under their key in PositionRecorderPrefs and
 * on until turned off; the scale bar they switch; the column look-up of the DAO blocks.
 * The other statics and the instance are small helpers that library fragments call.
 */
public final class FeatureFlags {
    // Library branch (crash-report settings, SessionTaskHandler.kt): the feature switches.
    public final boolean collectReports;
    public final boolean collectAnrs;
    public final boolean collectBuildIds;

    public FeatureFlags(boolean collectReports, boolean collectAnrs, boolean collectBuildIds) {
        this.collectReports = collectReports;
        this.collectAnrs = collectAnrs;
        this.collectBuildIds = collectBuildIds;
    }

    /** The app-wide value of a display flag. */
    public static boolean isEnabled(Context context, String key) {
        // Default true: a flag never written reads as on.
        return SettingsHelper.getPrefs(context).getBoolean(key, true);
    }

    /** Shows or removes osmdroid's scale bar on the map. */
    public static void applyScaleBar(Context context, MapView mapView, boolean show) {
        List<Overlay> overlays = mapView.getOverlays();
        // Iterates a copy because removing from the live overlay list while looping over it would
        // fail. All scale bars go first, so repeated calls never stack them.
        for (Overlay overlay : new ArrayList<>(overlays)) {
            if (overlay instanceof ScaleBarOverlay) {
                overlays.remove(overlay);
            }
        }
        if (show) {
            ScaleBarOverlay scaleBar = new ScaleBarOverlay(mapView);
            scaleBar.setAlignBottom(true);
            overlays.add(scaleBar);
        }
        // Forces a redraw so the change shows without waiting for the next map move.
        mapView.invalidate();
    }

    /** Position of a result column by name; IllegalArgumentException when the result has none. */
    public static int getColumnIndex(StatementWrapper stmt, String name) {
        int count = stmt.getColumnCount();
        for (int i = 0; i < count; i++) {
            if (name.equals(stmt.getColumnName(i))) {
                return i;
            }
        }
        // Second pass for backtick-quoted names: "id" matches a column named "`id`". An exact
        // match always wins.
        for (int i = 0; i < count; i++) {
            if (("`" + name + "`").equals(stmt.getColumnName(i))) {
                return i;
            }
        }
        throw new IllegalArgumentException("Column '" + name + "' does not exist.");
    }

    /** Exactly count bytes of the stream. */
    public static byte[] readBytes(InputStream in, int count) throws IOException {
        byte[] bytes = new byte[count];
        int done = 0;
        // read may return fewer bytes than asked, so it loops. End of stream (-1) before count
        // throws, and count 0 returns an empty array.
        while (done < count) {
            int read = in.read(bytes, done, count - done);
            if (read < 0) {
                throw new IllegalStateException("Not enough bytes to read: " + count);
            }
            done += read;
        }
        return bytes;
    }

    public static boolean equal(Object a, Object b) {
        // Null-safe: two nulls are equal, and a null never equals a non-null value.
        return a == b || (a != null && a.equals(b));
    }

    public static void checkArgCount(String name, int count, List args) {
        if (args.size() != count) {
            throw new IllegalArgumentException(name + " takes " + count + " arguments, got " + args.size());
        }
    }

    /** An exception no handler took: to the thread's uncaught-exception handler. */
    public static void handleException(Object context, Throwable exception) {
        Thread thread = Thread.currentThread();
        // With no handler set on the thread, Java returns its thread group, so the exception still
        // reaches a default handler.
        thread.getUncaughtExceptionHandler().uncaughtException(thread, exception);
    }
}
