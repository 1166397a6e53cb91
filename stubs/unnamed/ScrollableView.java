// Declarations only: stands for a scrolling view as core's AutoScrollHelper drives it.
package unnamed;

import android.view.MotionEvent;

public class ScrollableView {
    public Object overlay;

    public void drawableStateChanged() {
        throw new UnsupportedOperationException();
    }

    public boolean onTouchEvent(MotionEvent event) {
        throw new UnsupportedOperationException();
    }

    public void postOnAnimation(Runnable action) {
        throw new UnsupportedOperationException();
    }

    public void scrollListBy(int y) {
        throw new UnsupportedOperationException();
    }
}
