/*
 * Handles one map layer checkbox change by updating the activity's selectedLayers list and saving
 * the settings right away.
 */
package unnamed;

import com.quadatix.positionrecorder.MapSettingsActivity;

/** A layer ticked or unticked on the map settings screen: kept in selectedLayers and saved. */
public final class LayerToggleHandler {
    public final MapSettingsActivity activity;

    public LayerToggleHandler(MapSettingsActivity activity) {
        this.activity = activity;
    }

    public void toggle(MapOverlay layer, boolean on) {
        if (on) {
            // The contains check keeps each layer in the list at most once.
            if (!activity.selectedLayers.contains(layer)) activity.selectedLayers.add(layer);
        } else {
            activity.selectedLayers.remove(layer);
        }
        // Saves on every toggle, even when the list did not change.
        activity.saveSettings(true);
    }
}
