// Declarations only: stands for recyclerview FastScroller state holder.
package unnamed;

import android.animation.ValueAnimator;

public class ExpandableController {
    public ValueAnimator animator;
    public int animationState;
}
