/*
 * Holds the views of one session history row, so binding does not search the layout again. The
 * fields start null and are assigned after construction.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The views of one history row (item_session), found once by SessionViewFactory.createViewHolder.
 */
public final class Listener2 extends RecyclerView.ViewHolder {
    public View body;
    public ImageView miniImage;
    public TextView titleView;
    public TextView dateView;
    public TextView favoriteView;
    public ImageView trackImageView;
    public TextView cumulativeDistanceView;
    public TextView durationView;
    public TextView speedView;
    public TextView speedLabelView;
    public TextView startView;
    public TextView finishView;
    public TextView detailsView;
    public Button displayButton;
    public Button shareButton;
    public TextView moreView;

    /**
     * Only hands the row view to RecyclerView; each view field is set afterwards by whoever builds
     * the holder.
     */
    public Listener2(View itemView) {
        super(itemView);
    }
}
