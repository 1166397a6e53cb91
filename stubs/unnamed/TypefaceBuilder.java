// Declarations only: stands for core's TypefaceCompat implementation holder.
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

public final class TypefaceBuilder {
    public static Impl typefaceImpl;

    public static final class Impl {
        /**
         * Throws; the real method builds a Typeface.
         */
        public Typeface createFromFontInfo(Context context, FontFetchResult[] fonts, int style) {
            throw new UnsupportedOperationException();
        }
    }
}
