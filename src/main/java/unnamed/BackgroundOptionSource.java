/*
 * Stores a chosen background on the map settings screen and has the screen save its settings right
 * away.
 */
package unnamed;

import com.quadatix.positionrecorder.MapSettingsActivity;

/** Takes a background picked on the map settings screen and saves it in the screen's scope. */
public final class BackgroundOptionSource {
    public final MapSettingsActivity activity;
    public final byte kind;

    public BackgroundOptionSource(MapSettingsActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    public void accept(MapBackground background) {
        // Set before saveSettings runs, so the save sees the new background.
        activity.mapSource = background;
        activity.saveSettings(true);
    }
}
