// Declarations only: stands for fragment's DialogFragment host (mDismissRunnable).
package unnamed;

import android.content.DialogInterface;

public class DialogHost {
    public DialogInterface dialog;
    public DialogInterface.OnDismissListener dismissListener;
}
