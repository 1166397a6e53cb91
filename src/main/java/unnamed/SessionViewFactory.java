/*
 * Base RecyclerView adapter for session rows. It inflates the item_session layout and fills a
 * Listener2 holder with that layout's child views. createViewHolder looks each view up once, so
 * later binding code in subclasses can set texts and images through the holder fields without
 * searching the layout again.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadatix.positionrecorder.R;

public abstract class SessionViewFactory extends RecyclerView.Adapter<Listener2> {

    public SessionViewFactory() {
    }

    public Listener2 createViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the row itself. The parent is still
        // passed so the row's layout parameters are resolved against it.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session, parent, false);
        Listener2 holder = new Listener2(view);
        holder.body = view.findViewById(R.id.ll_body);
        holder.miniImage = (ImageView) view.findViewById(R.id.iv_mini);
        holder.miniImage.setClipToOutline(true);
        holder.titleView = (TextView) view.findViewById(R.id.tv_session_title);
        holder.dateView = (TextView) view.findViewById(R.id.tv_session_date);
        holder.favoriteView = (TextView) view.findViewById(R.id.tv_favorite);
        holder.trackImageView = (ImageView) view.findViewById(R.id.trackImageView);
        holder.cumulativeDistanceView = (TextView) view.findViewById(R.id.tv_cumulative_distance);
        holder.durationView = (TextView) view.findViewById(R.id.tv_duration);
        holder.speedView = (TextView) view.findViewById(R.id.tv_speed);
        holder.speedLabelView = (TextView) view.findViewById(R.id.tv_speed_label);
        holder.startView = (TextView) view.findViewById(R.id.tv_start);
        // The start and finish texts can be selected and copied by the user.
        holder.startView.setTextIsSelectable(true);
        holder.finishView = (TextView) view.findViewById(R.id.tv_finish);
        holder.finishView.setTextIsSelectable(true);
        holder.detailsView = (TextView) view.findViewById(R.id.tv_details);
        holder.displayButton = (Button) view.findViewById(R.id.btn_display);
        holder.shareButton = (Button) view.findViewById(R.id.btn_share);
        holder.moreView = (TextView) view.findViewById(R.id.btn_more);
        // Both image views are clipped to their outline, so the drawn image follows the shape of
        // the view's background instead of spilling past its corners.
        holder.trackImageView.setClipToOutline(true);
        return holder;
    }
}
