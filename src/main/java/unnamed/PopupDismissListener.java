/*
 * When the popup is dismissed, removes the layout listener from the anchor's view tree observer,
 * so it stops receiving layout passes for a popup no longer shown. A null observer is skipped.
 */
package unnamed;

import android.view.ViewTreeObserver;
import android.widget.PopupWindow;

public final class PopupDismissListener implements PopupWindow.OnDismissListener
{
    public final AnchoredPopup owner;
    public final PopupLayoutListener layoutListener;

    public PopupDismissListener(final AnchoredPopup owner, final PopupLayoutListener layoutListener) {
        this.owner = owner;
        this.layoutListener = layoutListener;
    }
    
    @Override
    public void onDismiss() {
        final ViewTreeObserver viewTreeObserver = this.owner.anchor.getViewTreeObserver();
        if (viewTreeObserver != null) {
            viewTreeObserver.removeGlobalOnLayoutListener(this.layoutListener);
        }
    }
}
