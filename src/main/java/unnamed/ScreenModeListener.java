/*
 * Connects the options radio group to OptionsActivity.selectScreen. A mode always starts at its
 * first screen, whichever screen was last used in it.
 */
package unnamed;

import android.widget.RadioGroup;

import com.quadatix.positionrecorder.OptionsActivity;

/**
 * The screen mode radio buttons of the options (each button's tag is its ScreenMode): choosing a
 * mode selects its first screen.
 */
public final class ScreenModeListener implements RadioGroup.OnCheckedChangeListener {
    public final OptionsActivity activity;

    public ScreenModeListener(OptionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // -1 means the group was cleared, so there is no button to read.
        if (checkedId == -1) {
            return;
        }
        // A checked button without a ScreenMode tag would fail this cast.
        ScreenMode mode = (ScreenMode) group.findViewById(checkedId).getTag();
        activity.selectScreen(mode.screens().get(0));
    }
}
