// Stand-in for androidx.core.view.KeyEventDispatcher.dispatchKeyEvent.
package unnamed;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

public final class MetadataReader {
    private MetadataReader() {
    }

    public static boolean dispatch(KeyEventHandler component, View root, Activity activity, KeyEvent event) {
        if (component == null) return false;
        // From API 28 on the activity's own dispatch already runs the unhandled-key listeners.
        return component.superDispatchKeyEvent(event);
    }
}
