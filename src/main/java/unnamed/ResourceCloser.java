/*
 * File and folder helpers that delegate to osmdroid and kotlin.
 */
package unnamed;

import android.content.Context;

import org.osmdroid.tileprovider.util.StorageUtils;

import java.io.File;

import kotlin.jdk7.AutoCloseableKt;

/** Static helpers for folders and closing resources. */
public final class ResourceCloser {
    private ResourceCloser() {
    }

    /** Whether a file can be written in the folder (osmdroid's own test). */
    public static boolean isUsable(File dir) {
        return StorageUtils.isWritable(dir);
    }

    /** The folder of the history thumbnails, {@code <filesDir>/thumbnails}. */
    public static File getThumbnailDir(Context context) {
        File dir = new File(context.getFilesDir(), "thumbnails");
        // The folder is created if it is missing. The File is returned whether or not creation was
        // needed.
        dir.mkdirs();
        return dir;
    }

    /** Closes the resource; a failure while closing is added to the cause, if there is one. */
    public static void closeFinally(AutoCloseable resource, Throwable cause) {
        // Meant for finally blocks: with a non-null cause, an exception thrown while closing does
        // not replace the original one.
        AutoCloseableKt.closeFinally(resource, cause);
    }
}
