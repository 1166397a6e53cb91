/*
 * Gives every row the same offset on all four sides.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The same margin on the four sides of every history row.
 */
public final class MarginItemDecoration extends RecyclerView.ItemDecoration {
    public final int margin;

    public MarginItemDecoration(int margin) {
        this.margin = margin;
    }

    @Override
    public final void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Neighbouring rows each add their own margin. With margin 8 px that is 16 px between two
        // rows but 8 px at the list edges.
        outRect.set(margin, margin, margin, margin);
    }
}
