/*
 * Routes a check box change by kind, casting owner and value to what that kind stores. Kind 0
 * writes regional_shown and runs the stored runnable. Kind 1 forwards to a layer toggle, and every
 * other kind writes a flag and announces the change.
 */
package unnamed;

import android.widget.CompoundButton;

import com.quadatix.positionrecorder.MapSettingsActivity;

/**
 * The map settings check boxes. 0: the regional switch (regional_shown), then the runnable
 * rebuilds the list. 1: a layer, through its LayerToggleHandler. 2: a display flag, written as
 * live_&lt;key&gt; in the live scope and as &lt;key&gt; otherwise.
 */
public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Object owner;
    public final Object value;
    public final byte kind;

    public CheckChangeListener(Object owner, Object value, byte kind) {
        this.owner = owner;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        switch (kind) {
            case 0: {
                MapSettingsActivity activity = (MapSettingsActivity) owner;
                // apply updates the in-memory preferences at once, so the runnable below already
                // reads the new value.
                SettingsHelper.getPrefs(activity).edit().putBoolean("regional_shown", checked).apply();
                ((Runnable) value).run();
                return;
            }
            case 1:
                ((LayerToggleHandler) owner).toggle((MapOverlay) value, checked);
                return;
            default: {
                MapSettingsActivity activity = (MapSettingsActivity) owner;
                String key = (String) value;
                SettingsHelper.getPrefs(activity).edit()
                        .putBoolean(activity.scope == 3 ? "live_" + key : key, checked).apply();
                // Only the bm_show flag needs the bookmark controls updated, and that happens
                // before the broadcast.
                if ("bm_show".equals(key)) {
                    activity.updateBookmarkState();
                }
                // Sent for every flag, bm_show included.
                activity.broadcastAction("MAP_BACKGROUND_CHANGED");
            }
        }
    }
}
