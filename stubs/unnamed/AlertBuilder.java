// Working stand-in for the AlertDialog builder of the appcompat library (not on the class path):
// the caller fills "params" (title, message, custom view) and the buttons, then show()
// builds and shows a framework android.app.AlertDialog from them.
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.ContextThemeWrapper;

public class AlertBuilder {
    public final AlertParams params;

    /**
     * A ContextThemeWrapper keeps its own theme and any other context gets a fixed alert theme,
     * while appcompat always wraps the context in the theme it resolves from alertDialogTheme.
     */
    public AlertBuilder(Context context) {
        params = new AlertParams(context instanceof ContextThemeWrapper
                ? (ContextThemeWrapper) context
                : new ContextThemeWrapper(context, android.R.style.Theme_Material_Light_Dialog_Alert));
    }

    public AlertBuilder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
        params.positiveButtonText = text;
        params.positiveButtonListener = listener;
        return this;
    }

    public AlertBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        params.negativeButtonText = text;
        params.negativeButtonListener = listener;
        return this;
    }

    /**
     * Returns a framework AlertDialog, not appcompat's, and applies only title, icon, message,
     * custom view and the two buttons.
     */
    public AlertDialog create() {
        AlertParams p = params;
        AlertDialog.Builder builder = new AlertDialog.Builder(p.context);
        if (p.customTitleView != null) {
            builder.setCustomTitle(p.customTitleView);
        } else if (p.title != null) {
            builder.setTitle(p.title);
        }
        if (p.icon != null) {
            builder.setIcon(p.icon);
        }
        if (p.message != null) {
            builder.setMessage(p.message);
        }
        if (p.customView != null) {
            builder.setView(p.customView);
        }
        if (p.positiveButtonText != null) {
            builder.setPositiveButton(p.positiveButtonText, p.positiveButtonListener);
        }
        if (p.negativeButtonText != null) {
            builder.setNegativeButton(p.negativeButtonText, p.negativeButtonListener);
        }
        return builder.create();
    }

    public AlertDialog show() {
        AlertDialog dialog = create();
        dialog.show();
        return dialog;
    }
}
