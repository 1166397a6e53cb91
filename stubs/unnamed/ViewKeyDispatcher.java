// Stand-in for androidx.core.view.ViewCompat (the static parts this app calls).
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import java.util.WeakHashMap;

public final class ViewKeyDispatcher {
    /** Per-view state of the compat layer; read by callers for class initialisation only. */
    public static WeakHashMap viewMap = new WeakHashMap();

    private ViewKeyDispatcher() {
    }

    /**
     * Unhandled-key pre-dispatch. From API 28 on the platform does this itself, so nothing is
     * consumed here.
     */
    public static boolean preDispatch(View root, KeyEvent event) {
        return false;
    }

    public static void setOnApplyWindowInsetsListener(View view, InsetsListener listener) {
        view.setOnApplyWindowInsetsListener(listener == null ? null : new WindowInsetsApplier(view, listener));
    }

    public static AnimatorCompat animate(View view) {
        // Each call builds a new AnimatorCompat, whereas ViewCompat.animate reuses one cached per
        // view.
        return new AnimatorCompat(view);
    }
}
