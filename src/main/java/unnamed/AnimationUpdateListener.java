/*
 * Pushes each animation frame into views. With kind 0 it copies the animator's current value into
 * every ValueDrawable of an AnimatedView and redraws them. With kind 1 it invalidates the parent
 * of the view held by a SessionTaskHandler's HostHolder payload. The constructor used picks the
 * kind, and target is cast back to the matching type on every update.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.view.View;

import java.util.ArrayList;

public final class AnimationUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final byte kind;
    public final Object target;

    public AnimationUpdateListener(AnimatedView target) {
        this.kind = (byte) 0;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        switch (kind) {
            case 0:
                AnimatedView view = (AnimatedView) target;
                // The animator must produce Float values; any other type fails this cast on the
                // first frame.
                float animatedFraction = (Float) animation.getAnimatedValue();
                ArrayList drawables = view.drawables;
                int size = drawables.size();
                for (int i = 0; i < size; i++) {
                    Object item = drawables.get(i);
                    ValueDrawable drawable = (ValueDrawable) item;
                    float f = animatedFraction;
                    drawable.progress = f;
                    drawable.secondaryProgress = f;
                    // The raw value goes to both progress fields, and an eased copy is computed
                    // with fixed bounds 0 and 1 and coefficients 0.19 and 1.
                    drawable.easedProgress = EasingUtils.clampedLerp(0.0F, 1.0F, 0.19F, 1.0F, f);
                    drawable.invalidateSelf();
                }
                // One redraw of the view is requested after all drawables are updated, timed to
                // the next animation frame.
                view.postInvalidateOnAnimation();
                return;
            default:
                View parent = (View)((HostHolder) ((SessionTaskHandler) this.target).payload).view.getParent();
                parent.invalidate();
        }
    }

    public AnimationUpdateListener(SessionTaskHandler target, View view) {
        this.kind = (byte) 1;
        this.target = target;
    }
}
