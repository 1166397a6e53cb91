// Stand-in for androidx.core KeyEventDispatcher.Component.
package unnamed;

import android.view.KeyEvent;

public interface KeyEventHandler {
    boolean superDispatchKeyEvent(KeyEvent event);
}
