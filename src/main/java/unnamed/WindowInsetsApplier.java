/*
 * Wraps each incoming WindowInsets and passes it to the listener, returning the listener's result
 * unwrapped. Below API 30 it also notifies InsetsCallbacks, and it returns early when the insets
 * equal the last ones, without storing them or requesting another pass. New insets are stored, and
 * below API 30 another insets pass is requested.
 */
package unnamed;

import android.os.Build;
import android.view.View;
import android.view.WindowInsets;

import java.util.WeakHashMap;

public final class WindowInsetsApplier implements View.OnApplyWindowInsetsListener
{
    public InsetsWrapper lastInsets;
    public final InsetsListener listener;
    public final View view;
    
    public WindowInsetsApplier(final View view, final InsetsListener listener) {
        this.view = view;
        this.listener = listener;
        this.lastInsets = null;
    }

    @Override
    public WindowInsets onApplyWindowInsets(final View view, final WindowInsets windowInsets) {
        final InsetsWrapper wrapped = InsetsWrapper.wrap(windowInsets, view);
        final int sdk = Build.VERSION.SDK_INT;
        final InsetsListener listener = this.listener;
        if (sdk < 30) {
            InsetsCallbacks.notifyCallback(windowInsets, this.view);
            // With unchanged insets the listener still runs but requestApplyInsets is skipped, so
            // the pass asked for below ends once the insets repeat.
            if (wrapped.equals(this.lastInsets)) {
                return listener.onApplyInsets(view, wrapped).unwrap();
            }
        }
        this.lastInsets = wrapped;
        final InsetsWrapper result = listener.onApplyInsets(view, wrapped);
        if (sdk >= 30) {
            return result.unwrap();
        }
        final WeakHashMap views = ViewKeyDispatcher.viewMap;
        // Below API 30 another insets pass is requested after new insets; when that pass brings
        // the same insets, the early return above applies.
        view.requestApplyInsets();
        return result.unwrap();
    }
}
