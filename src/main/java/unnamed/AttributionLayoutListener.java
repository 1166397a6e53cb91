/*
 * Relays layout changes of the watched view to the record screen, which places its map buttons
 * again, but only when that view's height has changed.
 */
package unnamed;

import android.view.View;

import com.quadatix.positionrecorder.RecordActivity;

/** Kind 1: the map buttons sit above the attribution line, so a change of its height lays them out again. */
public final class AttributionLayoutListener implements View.OnLayoutChangeListener {
    public final RecordActivity activity;
    public final byte kind;

    public AttributionLayoutListener(RecordActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only the height is compared, so a move or a width change alone leaves the buttons where
        // they are.
        if (bottom - top != oldBottom - oldTop) {
            this.activity.layoutMapButtons();
        }
    }
}
