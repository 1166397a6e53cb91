/*
 * Turns a radio group's check changes into background choices. The checked radio's tag gives the
 * MapBackground, and a choice that differs from the last one is remembered and handed to the
 * source.
 */
package unnamed;

import android.view.View;
import android.widget.RadioGroup;

/** The background radios: the checked radio's MapBackground, when it changes, goes to the source. */
public final class BackgroundCheckedListener implements RadioGroup.OnCheckedChangeListener {
    public MapBackground selected;
    public final BackgroundOptionSource source;

    public BackgroundCheckedListener(MapBackground selected, BackgroundOptionSource source) {
        this.selected = selected;
        this.source = source;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        View radio = group.findViewById(checkedId);
        // A cleared group reports -1, which finds no view; a radio tagged with anything else is
        // ignored too.
        if (radio == null || !(radio.getTag() instanceof MapBackground)) {
            return;
        }
        MapBackground background = (MapBackground) radio.getTag();
        // Compared by reference against the last choice, which starts as the constructor's value,
        // so checking the radio that is already current saves nothing.
        if (background != selected) {
            selected = background;
            source.accept(background);
        }
    }
}
