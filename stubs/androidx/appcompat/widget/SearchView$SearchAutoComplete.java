// Declarations only: stands for appcompat's SearchView.SearchAutoComplete (o = obfuscated mHasPendingShowSoftInputRequest).
package androidx.appcompat.widget;

import android.content.Context;
import android.widget.AutoCompleteTextView;

/**
 * Extends AutoCompleteTextView directly; appcompat's class extends AppCompatAutoCompleteTextView.
 */
public class SearchView$SearchAutoComplete extends AutoCompleteTextView {
    public boolean o;

    public SearchView$SearchAutoComplete(Context context) {
        super(context);
    }
}
