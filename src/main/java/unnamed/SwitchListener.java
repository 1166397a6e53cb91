/*
 * Writes the box's new state into the activity's preferences under a key chosen by kind, then logs
 * the key and its value.
 */
package unnamed;

import android.widget.CompoundButton;

import com.quadatix.positionrecorder.OptionsActivity;

/**
 * The options check boxes: 0 "resolve_addresses" (addresses instead of coordinates in the
 * history), 1 "keep_screen_on" (the recording screen stays lit).
 */
public final class SwitchListener implements CompoundButton.OnCheckedChangeListener {
    public final OptionsActivity activity;
    public final byte kind;

    public SwitchListener(OptionsActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        // Every kind other than 0 writes keep_screen_on.
        String key = kind == 0 ? "resolve_addresses" : "keep_screen_on";
        // apply() stores the change in the background and returns at once, so the check handler
        // does not wait on disk.
        activity.prefs.edit().putBoolean(key, checked).apply();
        Logger2.info(key + " : " + checked);
    }
}
