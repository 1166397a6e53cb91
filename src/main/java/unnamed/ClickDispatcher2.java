/*
 * Click listener that picks its behaviour from the action code stored at construction: finish an
 * action-mode handle, send a dialog button's message and then notify the dialog's handler, or
 * collapse a toolbar's expanded action view. The action byte decides how the untyped target is
 * cast, so each code must be paired with a matching target type.
 */
package unnamed;

import android.os.Message;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

public final class ClickDispatcher2 implements View.OnClickListener {
    public final byte action;
    public final Object target;

    public ClickDispatcher2(Object obj, byte b) {
        this.action = b;
        this.target = obj;
    }

    @Override
    public final void onClick(View view) {
        int i = this.action;
        Object obj = this.target;
        switch (i) {
            case 0:
                ((ActionModeHandle) obj).finish();
                return;
            case 1:
                DialogController controller = (DialogController) obj;
                Message message = null;
                Message positiveMessage;
                Message negativeMessage;
                Message neutralMessage;
                // Copies the stored message of whichever button was clicked, so the stored message
                // can be sent again on later clicks; a clicked view with no matching message sends
                // nothing here.
                if (view == controller.positiveButton && (positiveMessage = controller.positiveMessage) != null) {
                    message = Message.obtain(positiveMessage);
                } else if (view == controller.negativeButton && (negativeMessage = controller.negativeMessage) != null) {
                    message = Message.obtain(negativeMessage);
                } else if (view == controller.neutralButton && (neutralMessage = controller.neutralMessage) != null) {
                    message = Message.obtain(neutralMessage);
                }
                if (message != null) {
                    message.sendToTarget();
                }
                // Sent after every click on this path, even when no button message was sent above.
                controller.handler.obtainMessage(1, controller.dialog).sendToTarget();
                return;
            // Any action other than 0 or 1 treats the target as a Toolbar.
            default:
                Toolbar toolbar = (Toolbar) obj;
                ToolbarMenuItem menuItem = null;
                ToolbarMenuPresenter toolbarMenuPresenter = toolbar.U;
                if (toolbarMenuPresenter != null) {
                    menuItem = toolbarMenuPresenter.expandedItem;
                }
                // With no presenter or no expanded item, the click does nothing.
                if (menuItem != null) {
                    menuItem.collapseActionView();
                    return;
                }
                return;
        }
    }
}
