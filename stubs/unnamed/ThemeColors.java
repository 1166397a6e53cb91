// Stand-in: material's MaterialColors.getColor(View, attr) under the name the minified code gives
// it: the colour a theme attribute resolves to in the view's theme.
package unnamed;

import android.content.res.TypedArray;
import android.view.View;

public final class ThemeColors {
    private ThemeColors() {
    }

    public static int getColor(View view, int attr) {
        TypedArray a = view.getContext().obtainStyledAttributes(new int[]{attr});
        try {
            if (!a.hasValue(0)) {
                throw new IllegalArgumentException(view.getResources().getResourceName(attr)
                        + " is not set in the theme of " + view.getClass().getName());
            }
            return a.getColor(0, 0);
        } finally {
            a.recycle();
        }
    }
}
