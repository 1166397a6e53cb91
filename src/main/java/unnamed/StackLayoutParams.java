/*
 * Layout parameters that add a mode and a span index to the standard margin parameters.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

public final class StackLayoutParams extends ViewGroup.MarginLayoutParams {
    public byte mode;
    public int spanIndex;

    /**
     * Copies the margins and span index from the source, while the mode keeps its default value.
     */
    public StackLayoutParams(StackLayoutParams source) {
        super(source);
        this.spanIndex = 0;
        this.spanIndex = source.spanIndex;
    }

    public StackLayoutParams(ViewGroup.LayoutParams params) {
        super(params);
        this.spanIndex = 0;
    }

    /**
     * Here and in the next constructor the span index keeps Java's default of 0.
     */
    public StackLayoutParams(int width, int height) {
        super(width, height);
    }

    public StackLayoutParams(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
