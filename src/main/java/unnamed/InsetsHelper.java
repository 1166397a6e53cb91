/*
 * apply connects one screen's root view to window insets. It installs either the caller's
 * InsetsListener or a default that pads the root. Optionally it adds an insets animation callback
 * that forwards the animation's end to an InsetsCallback. Last, it asks for a fresh insets pass so
 * the padding takes effect at once. The default listener uses roundToInt to turn the dp width cap
 * into pixels.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowInsetsAnimation;

import java.util.List;

/**
 * Edge-to-edge insets for a screen ({@link #apply}), and the base of the font request callbacks
 * (every callback does nothing unless overridden).
 */
public class InsetsHelper {

    /** Font request failed (FontsContract reason code). */
    public void onFetchFailed(int reason) {
    }

    /** Font request succeeded. */
    public void onFetched(Typeface typeface) {
    }

    /** A font was loaded for a resource. */
    public void applyTypeface(Typeface typeface) {
    }

    /**
     * Keeps a screen's content clear of the system bars and the display cutout. The root view
     * (rootId) gets the listener, or by default padding by those insets; with maxWidthDp > 0 a
     * wider root also gets side padding that centres content of at most that width. The
     * animation callback, if any, is registered on the root (API 30 and later). Insets are then requested.
     */
    public static void apply(Activity activity, int rootId, final int maxWidthDp, InsetsListener listener,
                             final InsetsCallback callback) {
        final View root = activity.findViewById(rootId);
        // A missing root makes the whole call a no-op, and no listener is installed.
        if (root == null) return;
        InsetsListener insetsListener = listener;
        if (insetsListener == null) {
            insetsListener = (view, insets) -> {
                EdgeInsets bars = insets.getSystemBars();
                int extra = 0;
                if (maxWidthDp > 0) {
                    // A maxWidthDp of 600 at density 2.0 gives 1200 px, so a 1600 px root gets 200
                    // px of extra padding on each side.
                    int maxWidth = roundToInt(maxWidthDp * view.getResources().getDisplayMetrics().density);
                    // Before the first layout getWidth is 0, so the screen width is used instead.
                    int width = view.getWidth() > 0 ? view.getWidth() : view.getResources().getDisplayMetrics().widthPixels;
                    if (width > maxWidth) extra = (width - maxWidth) / 2;
                }
                // Each insets pass replaces the padding rather than adding to it, so values do not
                // accumulate.
                view.setPadding(bars.left + extra, bars.top, bars.right + extra, bars.bottom);
                return insets;
            };
        }
        ViewKeyDispatcher.setOnApplyWindowInsetsListener(root, insetsListener);
        if (callback != null && Build.VERSION.SDK_INT >= 30) {
            // DISPATCH_MODE_STOP keeps the animation from being dispatched on to the root's
            // children.
            root.setWindowInsetsAnimationCallback(new WindowInsetsAnimation.Callback(WindowInsetsAnimation.Callback.DISPATCH_MODE_STOP) {
                @Override
                public WindowInsets onProgress(WindowInsets insets, List<WindowInsetsAnimation> animations) {
                    // Insets pass through unchanged; only the end of the animation is acted on.
                    return insets;
                }

                @Override
                public void onEnd(WindowInsetsAnimation animation) {
                    callback.onEnd();
                }
            });
        }
        // Without this request the listener would first run only at the next insets change.
        root.requestApplyInsets();
    }

    /** Kotlin's roundToInt for a float: the nearest int (ties up); NaN throws. */
    public static int roundToInt(float value) {
        if (Float.isNaN(value)) {
            throw new IllegalArgumentException("Cannot round NaN value.");
        }
        return Math.round(value);
    }

    /** Declarations only: kotlinx-coroutines' runBlocking, which this app never reaches. */
    public static Object runBlocking(ContextChain context, Task block) {
        throw new UnsupportedOperationException("runBlocking");
    }
}
