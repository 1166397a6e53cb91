/*
 * Relays dismissal to the owning DialogHost with the host's own dialog field rather than the
 * callback argument; nothing is relayed while that field is null.
 */
package unnamed;

import android.app.Dialog;
import android.content.DialogInterface;

public final class DismissListener implements DialogInterface.OnDismissListener {

    public final DialogHost owner;

    public DismissListener(DialogHost owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        Dialog localDialog = owner.dialog;
        if (localDialog != null) {
            owner.onDismiss(localDialog);
        }
    }
}
