/*
 * Reads and writes the tile cache limit in megabytes in shared preferences. setCacheSize also
 * applies the limit to osmdroid at once, so the new size takes effect without a restart.
 */
package unnamed;

import android.content.Context;

import org.osmdroid.config.Configuration;

import java.util.Locale;

/**
 * The map tile cache limit, in MB, chosen in the options ("map_cache_mb" in PositionRecorderPrefs):
 * one of the six preset sizes or a custom one. Setting it also sets osmdroid's cache limits
 * (trimmed back to 90 % when full).
 */
public final class OfflineMapHelper {
    /**
     * Preset sizes in MB. Any other value counts as custom in isCustomSize.
     */
    public static final int[] cacheSizes = {100, 250, 500, 1000, 2000, 5000};
    public static final int DEFAULT_SIZE = 500;

    private OfflineMapHelper() {
    }

    public static int getCacheSize(Context context) {
        // When nothing has been stored yet, DEFAULT_SIZE (500) is returned.
        return context.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE).getInt("map_cache_mb", DEFAULT_SIZE);
    }

    public static void setCacheSize(Context context, int megabytes) {
        context.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE).edit().putInt("map_cache_mb", megabytes).apply();
        // The long literal keeps the product out of int range. 5000 MB is 5,242,880,000 bytes,
        // which is above Integer.MAX_VALUE.
        long bytes = megabytes * 1048576L;
        Configuration.getInstance().setTileFileSystemCacheMaxBytes(bytes);
        // For 500 MB the maximum is 524,288,000 bytes and the trim target is 471,859,200.
        Configuration.getInstance().setTileFileSystemCacheTrimBytes(bytes * 9 / 10);
        Logger2.info("map cache size : " + formatCacheSize(megabytes));
    }

    public static boolean isCustomSize(int megabytes) {
        // Compares against each preset in turn. A value that matches none of them, such as 750, is
        // custom.
        for (int size : cacheSizes) {
            if (size == megabytes) {
                return false;
            }
        }
        return true;
    }

    // 500 gives "500 MB", 2000 gives "2 GB", 1500 gives "1.5 GB".
    public static String formatCacheSize(int megabytes) {
        if (megabytes < 1000) {
            return megabytes + " MB";
        }
        if (megabytes % 1000 == 0) {
            return (megabytes / 1000) + " GB";
        }
        // Locale.US fixes the decimal point, so 1500 gives "1.5 GB" on every device language.
        return String.format(Locale.US, "%.1f GB", megabytes / 1000.0);
    }
}
