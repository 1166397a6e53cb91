/*
 * Finishes an ExpandableController's animation. A cancel sets a flag so the end callback that
 * follows is skipped once. A normal end resets the controller to state 0 when the animated value
 * is 0; otherwise it sets state 2 and redraws the host view.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

public final class ExpandListener extends AnimatorListenerAdapter {
   public final ExpandableController owner;
   public boolean cancelled = false;

   public ExpandListener(ExpandableController owner) {
      this.owner = owner;
   }

   @Override
   public final void onAnimationCancel(Animator animation) {
      this.cancelled = true;
   }

   @Override
   public final void onAnimationEnd(Animator animation) {
      if (this.cancelled) {
         // The flag is cleared so the next animation's end is handled normally.
         this.cancelled = false;
      } else {
         ExpandableController owner = this.owner;
         if ((Float)owner.animator.getAnimatedValue() == 0.0F) {
            owner.animationState = 0;
            owner.setState(0);
         } else {
            owner.animationState = 2;
            owner.hostView.invalidate();
         }
      }

   }
}
