/*
 * Margin-aware layout parameters whose three constructors pass straight to
 * ViewGroup.MarginLayoutParams: an explicit width and height, XML attributes, or an existing
 * LayoutParams to copy.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class LayoutMarginParams extends ViewGroup.MarginLayoutParams {
    public LayoutMarginParams(int width, int height) {
        super(width, height);
    }

    public LayoutMarginParams(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public LayoutMarginParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
