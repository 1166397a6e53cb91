/*
 * Runnable that does one of two jobs for a PopupController, chosen by the kind byte. Kind 0 runs
 * the operations flagged in pendingOps, then resets the controller's showing flag and pending
 * bits. Any other kind shows the popup window and either fades the anchor view in or makes it
 * visible at once.
 */
package unnamed;

import android.view.Gravity;
import android.view.View;

public final class PopupShowTask implements Runnable {
    public final byte kind;
    public final PopupController popup;

    public PopupShowTask(PopupController popupRef, byte typeCode) {
        this.kind = typeCode;
        this.popup = popupRef;
    }

    @Override
    public final void run() {
        int operation;
        switch (this.kind) {
            case 0:
                // Bit 1 runs operation 0 and bit 4096 runs operation 108; both bits are read
                // before pendingOps is cleared, so each set bit runs once per pass.
                if ((this.popup.pendingOps & 1) != 0) {
                    this.popup.runOp(0);
                }
                if ((this.popup.pendingOps & 4096) != 0) {
                    operation = 108;
                    this.popup.runOp(operation);
                }
                this.popup.showing = false;
                this.popup.pendingOps = 0;
                return;
            default:
                View anchor = this.popup.anchorView;
                // The popup is placed at the top of the window holding the anchor, stretched to
                // full width, with no offset.
                int gravity = Gravity.TOP | Gravity.FILL_HORIZONTAL;
                int offsetX = 0;
                int offsetY = 0;
                this.popup.window.showAtLocation(anchor, gravity, offsetX, offsetY);

                AnimatorCompat animatorCompat = this.popup.animator;
                // Any earlier animator is cancelled first so it cannot keep changing the anchor's
                // alpha.
                if (animatorCompat != null) {
                    animatorCompat.cancel();
                }

                boolean useAnimation = this.popup.animateIn;
                View animateTarget = this.popup.animateTarget;
                boolean targetAttached = (animateTarget != null) && animateTarget.isLaidOut();
                boolean shouldAnimateIn = useAnimation && targetAttached;

                // The fade runs only when animateIn is set and animateTarget exists and has been
                // laid out. The anchor starts fully transparent, and the new animator is kept so a
                // later show can cancel it.
                if (shouldAnimateIn) {
                    this.popup.anchorView.setAlpha(0.0F);
                    AnimatorCompat compatAnimator = ViewKeyDispatcher.animate(this.popup.anchorView);
                    compatAnimator.alpha(1.0F);
                    this.popup.animator = compatAnimator;

                    PopupShowListener showListener = new PopupShowListener(this, (byte) 0);
                    compatAnimator.setListener(showListener);
                } else {
                    this.popup.anchorView.setAlpha(1.0F);
                    this.popup.anchorView.setVisibility(View.VISIBLE);
                }
                return;
        }
    }
}
