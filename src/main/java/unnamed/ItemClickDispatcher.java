/*
 * Routes list item clicks to one of two owners chosen by the kind byte. Kind 0 treats the target
 * as a popup dialog: it selects the row, clicks it in the dialog's list and dismisses the dialog.
 * Any other kind treats the target as an autocomplete view: it fills the view's text from the
 * chosen item, forwards the click to the view's own listener, then dismisses its popup.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class ItemClickDispatcher implements AdapterView.OnItemClickListener {
    public final byte kind;
    public final Object target;

    public ItemClickDispatcher(Object target, byte kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        long selectedItemId;
        switch (this.kind) {
            case 0:
                PopupDialog popupDialog = (PopupDialog) this.target;
                AdapterView adapterView = popupDialog.listView;
                adapterView.setSelection(position);
                // performItemClick runs only when the list has its own listener, and it passes the
                // id the dialog's adapter gives for that position.
                if (adapterView.getOnItemClickListener() != null) {
                    adapterView.performItemClick(view, position, popupDialog.adapter.getItemId(position));
                }
                popupDialog.dismiss();
                return;
            default:
                AutoCompleteView autoCompleteTextView = (AutoCompleteView) this.target;
                ListPopup popup = autoCompleteTextView.popup;
                // A negative position means no row was clicked, so the text comes from the popup
                // list's selected item, or from null when the popup is hidden.
                autoCompleteTextView.setText(AutoCompleteView.convertSelectionToString(autoCompleteTextView, position < 0 ? !popup.popupWindow.isShowing() ? null : popup.listView.getSelectedItem() : autoCompleteTextView.getAdapter().getItem(position)), false);
                AdapterView.OnItemClickListener onItemClickListener = autoCompleteTextView.getOnItemClickListener();
                if (onItemClickListener != null) {
                    // Without a clicked view or position, report the popup's current selection.
                    if (view == null || position < 0) {
                        view = !popup.popupWindow.isShowing() ? null : popup.listView.getSelectedView();
                        position = !popup.popupWindow.isShowing() ? -1 : popup.listView.getSelectedItemPosition();
                        if (!popup.popupWindow.isShowing()) {
                            // When the popup is hidden, the listener gets view null, position -1
                            // and id Long.MIN_VALUE.
                            selectedItemId = Long.MIN_VALUE;
                        } else {
                            selectedItemId = popup.listView.getSelectedItemId();
                        }
                        onItemClickListener.onItemClick(popup.listView, view, position, selectedItemId);
                    } else {
                        onItemClickListener.onItemClick(popup.listView, view, position, id);
                    }
                }
                // The popup is dismissed whether or not a listener is set.
                popup.dismiss();
                return;
        }
    }
}
