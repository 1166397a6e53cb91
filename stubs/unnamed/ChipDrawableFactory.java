// Stand-in: material's ChipDrawable factory (ChipDrawable.createFromAttributes) under the name the
// minified code gives it; the code passes a theme attribute (0) and a chip style.
package unnamed;

import android.content.Context;

import com.google.android.material.chip.ChipDrawable;

public final class ChipDrawableFactory {
    private ChipDrawableFactory() {
    }

    public static ChipDrawable create(Context context, int defStyleAttr, int defStyleRes) {
        // No AttributeSet reaches ChipDrawable, unlike createFromAttributes, so values come only
        // from the two styles and the theme.
        return ChipDrawable.createFromAttributes(context, null, defStyleAttr, defStyleRes);
    }
}
