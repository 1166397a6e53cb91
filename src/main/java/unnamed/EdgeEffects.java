/*
 * Calls EdgeEffect methods that some Android versions lack. When the newer call throws, each
 * method falls back to an older call or a neutral value.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EdgeEffect;

public abstract class EdgeEffects {
    public static EdgeEffect newEdgeEffect(Context context, AttributeSet attributeSet) {
        // If the AttributeSet constructor is unavailable, the context-only constructor is used
        // instead, and any XML attributes are dropped.
        try {
            return new EdgeEffect(context, attributeSet);
        } catch (Throwable unused) {
            return new EdgeEffect(context);
        }
    }

    public static float getEdgeDistance(EdgeEffect edgeEffect) {
        try {
            return edgeEffect.getDistance();
        } catch (Throwable unused) {
            // Reports 0 as the stretch distance when getDistance cannot be called.
            return 0.0f;
        }
    }

    public static float pullEdgeDistance(EdgeEffect edgeEffect, float deltaDistance, float displacement) {
        try {
            return edgeEffect.onPullDistance(deltaDistance, displacement);
        } catch (Throwable unused) {
            // onPull returns nothing, so callers get 0 as the distance consumed even though the
            // pull was still applied.
            edgeEffect.onPull(deltaDistance, displacement);
            return 0.0f;
        }
    }
}
