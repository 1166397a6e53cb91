/*
 * Removes a session's cached thumbnail files from the thumbnail directory and logs each one it
 * cannot delete.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.Locale;

/**
 * Deletes the thumbnails of one session ("<id>.png" and "<id>_<background code>....png").
 */
public final class SessionCleanup {
    private SessionCleanup() {
    }

    public static void clear(Context context, int sessionId) {
        File[] files = ResourceCloser.getThumbnailDir(context).listFiles();
        if (files == null) {
            return;
        }
        // Example: session 42 matches 00042.png and any name starting with 00042_, but not
        // 000421.png.
        String whole = String.format(Locale.US, "%05d.png", sessionId);
        String prefix = String.format(Locale.US, "%05d_", sessionId);
        for (File f : files) {
            String name = f.getName();
            if ((name.equals(whole) || name.startsWith(prefix)) && !f.delete()) {
                Logger2.warn("could not delete the thumbnail " + name);
            }
        }
    }
}
