/*
 * TextMatcher variant that treats a sequence as precomputed exactly when it is an Android
 * PrecomputedText. A null sequence fails the instanceof check and yields false.
 */
package unnamed;

import android.text.PrecomputedText;

public final class PrecomputedTextFilter
extends TextMatcher {
    @Override
    public final boolean isPrecomputed(CharSequence charSequence) {
        if (!(charSequence instanceof PrecomputedText)) return false;
        return true;
    }

    public PrecomputedTextFilter(byte kind) {
        super(kind);
    }
}
