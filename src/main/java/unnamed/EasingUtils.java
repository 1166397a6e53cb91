/*
 * Holds shared easing curves and a decelerate interpolator, built once when the class loads, plus
 * a clamped linear interpolation helper.
 */
package unnamed;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public abstract class EasingUtils {
    public static final Easing standardEasing;
    public static final Easing accelerateEasing;
    public static final DecelerateInterpolator decelerateInterpolator;

    static {
        new LinearInterpolator();
        standardEasing = new Easing(Easing.STANDARD);
        accelerateEasing = new Easing(Easing.ACCELERATE);
        new Easing(Easing.DECELERATE);
        decelerateInterpolator = new DecelerateInterpolator();
    }

    /**
     * Maps t from inMin..inMax onto start..end and clamps outside that range, e.g. start 0, end
     * 10, range 0..2, t 0.5 gives 2.5; equal bounds never reach the division.
     */
    public static float clampedLerp(float start, float end, float inMin, float inMax, float t) {
        if (t <= inMin) return start;
        if (t >= inMax) return end;
        return start + (end - start) * ((t - inMin) / (inMax - inMin));
    }
}
