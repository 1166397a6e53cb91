/*
 * Holds static formatters, a recursive file-size sum and assorted static helpers with no shared
 * state. INSTANCE is the single shared object for the instance method.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;

import java.io.File;
import java.util.List;
import java.util.Locale;

/**
 * Merged static helpers. App part: formatDuration, formatDistance, sizeOf. Library part (safe
 * parcel writer headers, the Kotlin addSuppressed helper, the INSTANCE object, and the base of a
 * character matcher) is declared for the library fragments that name it; the app never runs it.
 */
public class ExceptionUtils {
    public static final ExceptionUtils INSTANCE = new ExceptionUtils();

    /** A duration in ms as "h:mm:ss", or "m:ss" under an hour: 3723000 gives "1:02:03", 312000 gives "5:12". */
    public static String formatDuration(long ms) {
        // Negative durations clamp to 0 ("0:00"), and milliseconds are cut, not rounded: 59999
        // gives "0:59".
        long seconds = Math.max(0L, ms) / 1000L;
        long hours = seconds / 3600L;
        // Minutes are taken mod 60 because hours carry the rest.
        long minutes = seconds / 60L % 60L;
        if (hours > 0L) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds % 60L);
        }
        return String.format(Locale.US, "%d:%02d", minutes, seconds % 60L);
    }

    /** "999 m" below a kilometre, "1.2 km" above, as in the session list. */
    public static String formatDistance(double meters) {
        return TrackListAdapter.formatDistance(meters);
    }

    /** The bytes of a file, or of everything under a directory; 0 for null or a missing path. */
    public static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0L;
        }
        if (!file.isDirectory()) {
            return file.length();
        }
        long total = 0L;
        // listFiles gives null for an unreadable directory, which then counts as 0 bytes.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                total += sizeOf(child);
            }
        }
        return total;
    }

    public boolean matches(char c) {
        throw new UnsupportedOperationException();
    }

    public static void addSuppressed(Throwable throwable, Throwable suppressed) {
        // Throwable.addSuppressed rejects a throwable suppressing itself, so that case is skipped.
        if (throwable != suppressed) {
            throwable.addSuppressed(suppressed);
        }
    }

    public static int beginHeader(Parcel parcel, int id) {
        throw new UnsupportedOperationException();
    }

    public static int beginObjectHeader(Parcel parcel, int id) {
        throw new UnsupportedOperationException();
    }

    public static void endHeader(Parcel parcel, int position) {
        throw new UnsupportedOperationException();
    }

    public static void finishHeader(Parcel parcel, int position) {
        throw new UnsupportedOperationException();
    }

    public static void finishObjectHeader(Parcel parcel, int position) {
        throw new UnsupportedOperationException();
    }

    public static void writeHeader(Parcel parcel, int id, int size) {
        throw new UnsupportedOperationException();
    }

    public static void writeList(Parcel parcel, int id, List list) {
        throw new UnsupportedOperationException();
    }

    public static void writeBundle(Parcel parcel, int id, Bundle bundle) {
        throw new UnsupportedOperationException();
    }

    public static void writeString(Parcel parcel, int id, String value) {
        throw new UnsupportedOperationException();
    }
}
