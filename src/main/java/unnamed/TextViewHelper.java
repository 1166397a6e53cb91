/*
 * Applies a text view's theme attributes through a helper created for that view. loadAttributes
 * reads a single boolean from the styled attributes and passes it on as visibility, and
 * applyTransform sets the helper's enabled state.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.TextView;

public final class TextViewHelper {
    public final TextView textView;
    public final CallbackHolder holder;

    public TextViewHelper(TextView textView) {
        this.textView = textView;
        this.holder = new CallbackHolder(textView);
    }

    /**
     * The boolean at index 14 defaults to true, so with no attribute set the helper is made
     * visible.
     */
    public final void loadAttributes(final AttributeSet set, final int n) {
        boolean visible = true;
        final Context context = this.textView.getContext();
        final int[] attrs = AttrIds.attrsTheme;
        final TypedArray obtainStyledAttributes = context.obtainStyledAttributes(set, attrs, n, 0);
        // The TypedArray is recycled in finally even if reading it throws, and the visibility is
        // applied only after that.
        try {
            if (obtainStyledAttributes.hasValue(14)) {
                visible = obtainStyledAttributes.getBoolean(14, true);
            }
        } finally {
            obtainStyledAttributes.recycle();
        }
        this.applyFilter(visible);
    }

    /**
     * Both helper methods cast the holder's implementation to GpxUtils, so it must be of that
     * type.
     */
    public final void applyTransform(final boolean enabled) {
        ((GpxUtils) this.holder.impl).setEnabled(enabled);
    }

    public final void applyFilter(final boolean visible) {
        ((GpxUtils) this.holder.impl).setVisible(visible);
    }
}
