/*
 * Keeps scrolling parents from stealing a gesture that starts on the map. The listener changes
 * only the parent's interception flag and never consumes the event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Lets a map inside a scrolling screen keep its own gestures: while a finger is on the map, the
 * parents are asked not to take the touch over. The map still gets every event.
 */
public final class MapTouchListener implements View.OnTouchListener {
    public final Object owner;
    public final byte kind;

    public MapTouchListener(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ViewParent parent = v.getParent();
        if (parent != null) {
            int action = event.getActionMasked();
            // DOWN and MOVE set the flag and UP and CANCEL clear it, so the parent can scroll
            // again once the finger lifts or the gesture is cancelled.
            parent.requestDisallowInterceptTouchEvent(
                    action != MotionEvent.ACTION_UP && action != MotionEvent.ACTION_CANCEL);
        }
        // false leaves the event unconsumed, so the view's own touch handling still runs.
        return false;
    }
}
