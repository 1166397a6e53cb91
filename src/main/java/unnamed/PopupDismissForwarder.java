/*
 * Listens for a PopupWindow being dismissed and passes the event on by calling onPopupDismissed on
 * the target given at construction.
 */
package unnamed;

import android.widget.PopupWindow;

public final class PopupDismissForwarder implements PopupWindow.OnDismissListener {
    public final DismissTarget target;

    public PopupDismissForwarder(DismissTarget target) {
        this.target = target;
    }

    @Override
    public final void onDismiss() {
        this.target.onPopupDismissed();
    }
}
