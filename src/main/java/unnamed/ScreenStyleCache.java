/*
 * Applies the chosen mode's copies in one editor batch. Each mode key that is present overwrites
 * its shared key, and each absent one leaves the shared value untouched.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;

/**
 * Each screen mode keeps its own map defaults, stored under "<mode key>." + the default's
 * preference name (map_background, map_layers, track_colour_mode, track_colour, track_gradient).
 * invalidate makes the defaults of the mode now chosen the current ones; a mode that never had
 * its own defaults keeps the current ones.
 */
public final class ScreenStyleCache {
    private ScreenStyleCache() {
    }

    public static void invalidate(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE);
        // The mode comes from the saved screen choice, so select must have run before this call
        // for a mode switch to take effect.
        String prefix = ScreenMode.current(context).key() + ".";
        SharedPreferences.Editor edit = prefs.edit();
        if (prefs.contains(prefix + "map_background")) {
            edit.putString("map_background", prefs.getString(prefix + "map_background", null));
        }
        if (prefs.contains(prefix + "map_layers")) {
            // The stored layer string is turned into the list of enabled overlays, and every
            // overlay's own switch is rewritten; an overlay absent from the list is turned off.
            ArrayList enabled = MapOverlay.parseEnabled(context, prefs.getString(prefix + "map_layers", ""));
            for (MapOverlay layer : MapOverlay.values()) {
                edit.putBoolean(layer.prefKey, enabled.contains(layer));
            }
        }
        if (prefs.contains(prefix + "track_colour_mode")) {
            edit.putString("track_colour_mode", prefs.getString(prefix + "track_colour_mode", null));
        }
        if (prefs.contains(prefix + "track_colour")) {
            // The default of 0 is never used here, since the key is known to exist.
            edit.putInt("track_colour", prefs.getInt(prefix + "track_colour", 0));
        }
        if (prefs.contains(prefix + "track_gradient")) {
            edit.putInt("track_gradient", prefs.getInt(prefix + "track_gradient", 0));
        }
        // apply makes all the copied values visible together.
        edit.apply();
        Logger2.info("map defaults of the " + ScreenMode.current(context).label + " mode now in use");
    }
}
