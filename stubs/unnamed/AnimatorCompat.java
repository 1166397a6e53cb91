// Stand-in for androidx.core.view.ViewPropertyAnimatorCompat over View.animate().
package unnamed;

import android.view.View;
import android.view.ViewPropertyAnimator;

public final class AnimatorCompat {
    private final View view;
    public PopupShowListener listener;

    public AnimatorCompat(View view) {
        this.view = view;
    }

    public final AnimatorCompat alpha(float value) {
        animator().alpha(value);
        return this;
    }

    public final void cancel() {
        animator().cancel();
    }

    /**
     * The listener is only stored, never attached to the View animator, while androidx hooks it
     * into the animation.
     */
    public final AnimatorCompat setListener(PopupShowListener listener) {
        this.listener = listener;
        return this;
    }

    private ViewPropertyAnimator animator() {
        return view.animate();
    }
}
