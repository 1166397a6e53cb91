/*
 * Handles the two buttons of the defaults card. Kind 1 stores the activity's edited map settings
 * as the defaults. In the live scope (3) it also copies each live display flag and the live
 * bookmark colour into the default keys. Any other kind reloads the defaults: in scope 3 it clears
 * the live settings and saves the defaults as live, and in other scopes it puts them into the
 * activity's fields and saves them. Both paths broadcast the map and track-style changes.
 */
package unnamed;

import android.content.SharedPreferences;
import android.view.View;

import com.quadatix.positionrecorder.MapSettingsActivity;

/**
 * The defaults card of the map settings. 1 makes the edited settings the default ones (the live
 * display flags and bookmark colour too); 0 puts the default ones back into the edited scope.
 */
public final class DefaultButtonListener implements View.OnClickListener {
    public final MapSettingsActivity activity;
    public final byte kind;

    public DefaultButtonListener(MapSettingsActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        MapSettingsActivity a = activity;
        SharedPreferences prefs = SettingsHelper.getPrefs(a);
        if (kind == 1) {
            SettingsHelper.saveMapSettings(a, a.mapSource, a.selectedLayers, a.trackColourMode,
                    a.trackColour, a.trackGradient);
            if (a.scope == 3) {
                SharedPreferences.Editor editor = prefs.edit();
                for (String key : SettingsHelper.liveKeys) {
                    editor.putBoolean(key, SettingsHelper.getLiveBoolean(a, key));
                }
                // The colour falls back from the live key to the current default, then to
                // DEFAULT_COLOUR, so a missing live colour leaves the default unchanged.
                editor.putInt("bm_colour", prefs.getInt("live_bm_colour",
                        prefs.getInt("bm_colour", BookmarkSettings.DEFAULT_COLOUR)));
                editor.apply();
            }
            DataStores.persistProfile(a, ScreenMode.current(a));
            Logger2.info("map settings (" + ConstantsUtil.getTrackingModeName(a.scope) + ") : made the default");
        } else {
            if (a.scope == 3) {
                SettingsHelper.clearLiveSettings(a);
                // The recording session follows the live settings, now the default ones.
                a.mapSource = MapBackground.loadSaved(a);
                a.selectedLayers.clear();
                a.selectedLayers.addAll(MapOverlay.loadEnabled(a));
                a.saveLiveSettings(a.mapSource, a.selectedLayers, ColorPalettes.describeSettings(
                        ColorPalettes.modeOptions(a), ColorPalettes.defaultColour(a), ColorPalettes.gradientOptions(a)));
            } else {
                a.mapSource = MapBackground.loadSaved(a);
                a.selectedLayers.clear();
                a.selectedLayers.addAll(MapOverlay.loadEnabled(a));
                a.trackColourMode = ColorPalettes.modeOptions(a);
                a.trackColour = ColorPalettes.defaultColour(a);
                a.trackGradient = ColorPalettes.gradientOptions(a);
                a.saveSettings(true);
            }
            Logger2.info("map settings (" + ConstantsUtil.getTrackingModeName(a.scope) + ") : back to the defaults");
        }
        a.broadcastAction("MAP_BACKGROUND_CHANGED");
        a.broadcastAction("TRACK_STYLE_CHANGED");
        if (kind == 0) {
            // Only the reset path changes the fields behind the shown controls, so only it
            // rebuilds the screen to show them.
            a.recreate();
        }
    }
}
