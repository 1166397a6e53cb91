/*
 * Copies the slider's thumb values into the activity's startIndex and endIndex, then asks the
 * activity to redraw.
 */
package unnamed;

import com.google.android.material.slider.RangeSlider;
import com.quadatix.positionrecorder.TrimActivity;

import java.util.List;

/**
 * The trim slider's two thumbs are the indexes of the first and last points kept; every change
 * redraws the trim view.
 */
public final class SliderListener implements RangeSlider.OnChangeListener {
    public final TrimActivity activity;

    public SliderListener(TrimActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onValueChange(RangeSlider slider, float value, boolean fromUser) {
        TrimActivity activity = this.activity;
        List<Float> values = slider.getValues();
        // Does nothing when the slider has fewer than two thumbs or no times are loaded. In that
        // case the indexes keep their previous values.
        if (values.size() < 2 || activity.times.length == 0) {
            return;
        }
        // Thumb values are floats, so rounding gives the nearest index: 12.6 becomes 13. The end
        // index comes from the last value in the list.
        activity.startIndex = Math.round(values.get(0));
        activity.endIndex = Math.round(values.get(values.size() - 1));
        activity.refreshTrimView();
    }
}
