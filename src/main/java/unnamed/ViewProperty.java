/*
 * Reads and writes one animatable View property chosen by the mode byte: 0 alpha, 1 scaleX, 2
 * scaleY, 3 rotation, 4 rotationX, and any other value rotationY. getValue and setValue use the
 * same mapping, so an animation reads back the property it writes.
 */
package unnamed;

import android.view.View;

public final class ViewProperty extends FontProviderLookup {
   public final byte mode;

   public ViewProperty(byte mode) {
      this.mode = mode;
   }

   /**
    * The target is cast to View through Object, so it must be a View at run time or the cast
    * throws ClassCastException.
    */
   @Override
   public final float getValue(AnimatedView2 target) {
      byte mode = this.mode;
      float value;
      if (mode != 0) {
         if (mode != 1) {
            if (mode != 2) {
               if (mode != 3) {
                  if (mode != 4) {
                     value = ((View)(Object)target).getRotationY();
                  } else {
                     value = ((View)(Object)target).getRotationX();
                  }
               } else {
                  value = ((View)(Object)target).getRotation();
               }
            } else {
               value = ((View)(Object)target).getScaleY();
            }
         } else {
            value = ((View)(Object)target).getScaleX();
         }
      } else {
         value = ((View)(Object)target).getAlpha();
      }

      return value;
   }

   /**
    * Mirrors getValue: the same mode selects the same property, so a value read and then written
    * back leaves the view unchanged.
    */
   @Override
   public final void setValue(AnimatedView2 target, float value) {
      byte mode = this.mode;
      if (mode != 0) {
         if (mode != 1) {
            if (mode != 2) {
               if (mode != 3) {
                  if (mode != 4) {
                     ((View)(Object)target).setRotationY(value);
                  } else {
                     ((View)(Object)target).setRotationX(value);
                  }
               } else {
                  ((View)(Object)target).setRotation(value);
               }
            } else {
               ((View)(Object)target).setScaleY(value);
            }
         } else {
            ((View)(Object)target).setScaleX(value);
         }
      } else {
         ((View)(Object)target).setAlpha(value);
      }

   }
}
