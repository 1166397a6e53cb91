/*
 * Holds an immutable bookmark style built from preferences; load and loadStyle differ only in
 * where each value is read.
 */
package unnamed;

import android.content.Context;

import com.quadatix.positionrecorder.R;

/**
 * How bookmarks are drawn: whether they show (bm_show), with their names (bm_names), in which
 * colour (bm_colour), with which icon. load reads the default settings, loadStyle the live map's.
 */
public final class BookmarkSettings {
    /**
     * Used when neither colour key is stored.
     */
    public static final int DEFAULT_COLOUR = 0xFFFF9800;

    public final int color;
    /** Bookmarks are drawn at all. */
    public final boolean showLabels;
    /** Each bookmark is drawn with its name. */
    public final boolean showNames;
    /**
     * Fixed for every instance; no preference changes it.
     */
    public final int iconRes = R.drawable.ic_marker_square;

    public BookmarkSettings(int color, boolean showLabels, boolean showNames) {
        this.color = color;
        this.showLabels = showLabels;
        this.showNames = showNames;
    }

    public static BookmarkSettings load(Context ctx) {
        // The colour comes from bm_colour, and the two flags come through FeatureFlags.
        return new BookmarkSettings(
                SettingsHelper.getPrefs(ctx).getInt("bm_colour", DEFAULT_COLOUR),
                FeatureFlags.isEnabled(ctx, "bm_show"),
                FeatureFlags.isEnabled(ctx, "bm_names"));
    }

    /** The live map's settings: the live_ values, falling back to the default ones. */
    public static BookmarkSettings loadStyle(Context ctx) {
        // The colour tries live_bm_colour, then bm_colour, then DEFAULT_COLOUR; the flags come
        // from SettingsHelper.getLiveBoolean.
        return new BookmarkSettings(
                SettingsHelper.getPrefs(ctx).getInt("live_bm_colour",
                        SettingsHelper.getPrefs(ctx).getInt("bm_colour", DEFAULT_COLOUR)),
                SettingsHelper.getLiveBoolean(ctx, "bm_show"),
                SettingsHelper.getLiveBoolean(ctx, "bm_names"));
    }
}
