/*
 * Holds the settings collected for building an alert dialog: title or custom title view, icon,
 * message, list items or adapter, a custom view, up to three labelled buttons with their click
 * listeners, and checked-item state. Every field except the context and inflater is public and
 * mutable, so callers fill in only the parts they need and leave the rest at their defaults.
 */
package unnamed;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListAdapter;

public final class AlertParams {
    public ListAdapter adapter;
    public View customView;
    public final ContextThemeWrapper context;
    public final LayoutInflater inflater;
    public CharSequence[] items;
    public ItemListHolder listAdapterHolder;
    public CharSequence title;
    public View customTitleView = null;
    public Drawable icon = null;
    public CharSequence message = null;
    public String positiveButtonText = null;
    public DialogInterface.OnClickListener positiveButtonListener = null;
    public String negativeButtonText = null;
    public DialogInterface.OnClickListener negativeButtonListener = null;
    public String neutralButtonText = null;
    public DialogInterface.OnClickListener neutralButtonListener = null;
    public boolean checked = false;
    /**
     * Starts at -1 rather than at a valid list position.
     */
    public int checkedItem = -1;

    public AlertParams(ContextThemeWrapper contextThemeWrapper) {
        this.context = contextThemeWrapper;
        // Takes the inflater from the themed context, so views inflated through it pick up that
        // context's theme.
        this.inflater = (LayoutInflater) contextThemeWrapper.getSystemService("layout_inflater");
    }
}
