/*
 * Applies system bar insets to the record screen's root view.
 */
package unnamed;

import android.view.View;

import com.quadatix.positionrecorder.RecordActivity;

/**
 * Insets of the record screen: they are kept as the map padding; outside full screen the root is
 * padded by them, in full screen the map runs under the bars and only its buttons move in.
 */
public final class RecordInsetsListener implements InsetsListener {
    public final RecordActivity activity;

    public RecordInsetsListener(RecordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final InsetsWrapper onApplyInsets(View view, InsetsWrapper insets) {
        RecordActivity activity = this.activity;
        EdgeInsets bars = insets.getSystemBars();
        // Stored in both modes, so the map padding is already known when the screen switches
        // between full screen and normal.
        activity.mapPadding = bars;
        if (activity.fullScreen) {
            view.setPadding(0, 0, 0, 0);
        } else {
            view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        }
        // The buttons are placed after the padding changes, so they follow the new insets in
        // either mode.
        activity.layoutMapButtons();
        return insets;
    }
}
