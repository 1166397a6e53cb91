/*
 * Reacts to edits in the two numeric fields of the options screen. Each change first refreshes the
 * preset highlights, then parses both fields, whichever one changed. The pair is written only when
 * both parse and at least one differs from the stored values, so the broadcast always follows a
 * real change to the saved preferences.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.quadatix.positionrecorder.OptionsActivity;

/**
 * The frequency (s) and distance (m) fields of the options: every edit highlights the matching
 * preset, and when both fields hold valid numbers saves them ("frequency", "distance") and tells
 * the recording (GRANULARITY_CHANGED).
 */
public final class InputWatcher implements TextWatcher {
    public final OptionsActivity activity;
    public final byte kind;

    public InputWatcher(OptionsActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        OptionsActivity a = activity;
        a.updatePresetButtons();
        // Both fields are read on every edit, so the same logic serves either field.
        Integer frequency = OptionsActivity.parseNonNegativeInt(a.frequencyInput.getText().toString());
        Integer distance = OptionsActivity.parseNonNegativeInt(a.distanceInput.getText().toString());
        // A null from either parse stops here, and the last saved pair stays in force.
        if (frequency == null || distance == null) {
            return;
        }
        // Integer == int unboxes, so this compares values, with 1 and 10 as the stored defaults.
        // Retyping the saved numbers neither saves nor broadcasts.
        if (frequency == a.prefs.getInt("frequency", 1) && distance == a.prefs.getInt("distance", 10)) {
            return;
        }
        // Both keys go into one apply, and the broadcast comes after it.
        a.prefs.edit().putInt("frequency", frequency).putInt("distance", distance).apply();
        a.broadcastChange("GRANULARITY_CHANGED");
    }
}
