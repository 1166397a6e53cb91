/*
 * The field id and the two views are fixed when the tile is made. The last shown value and label
 * start out null and are set by whoever updates the tile.
 */
package unnamed;

import android.widget.TextView;

/** One instrument tile of the dashboard: its field id, its two text views and the texts last shown. */
public final class TileViews {
    public final int fieldId;
    public final TextView valueView;
    public final TextView labelView;
    public String shownValue;
    public String shownLabel;

    public TileViews(int fieldId, TextView valueView, TextView labelView) {
        this.fieldId = fieldId;
        this.valueView = valueView;
        this.labelView = labelView;
    }
}
