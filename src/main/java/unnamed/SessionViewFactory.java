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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_session, parent, false);
        Listener2 view2 = new Listener2(view);
        view2.body = view.findViewById(R.id.ll_body);
        view2.miniImage = (ImageView) view.findViewById(R.id.iv_mini);
        view2.miniImage.setClipToOutline(true);
        view2.titleView = (TextView) view.findViewById(R.id.tv_session_title);
        view2.dateView = (TextView) view.findViewById(R.id.tv_session_date);
        view2.favoriteView = (TextView) view.findViewById(R.id.tv_favorite);
        view2.trackImageView = (ImageView) view.findViewById(R.id.trackImageView);
        view2.cumulativeDistanceView = (TextView) view.findViewById(R.id.tv_cumulative_distance);
        view2.durationView = (TextView) view.findViewById(R.id.tv_duration);
        view2.speedView = (TextView) view.findViewById(R.id.tv_speed);
        view2.speedLabelView = (TextView) view.findViewById(R.id.tv_speed_label);
        view2.startView = (TextView) view.findViewById(R.id.tv_start);
        view2.startView.setTextIsSelectable(true);
        view2.finishView = (TextView) view.findViewById(R.id.tv_finish);
        view2.finishView.setTextIsSelectable(true);
        view2.detailsView = (TextView) view.findViewById(R.id.tv_details);
        view2.displayButton = (Button) view.findViewById(R.id.btn_display);
        view2.shareButton = (Button) view.findViewById(R.id.btn_share);
        view2.moreView = (TextView) view.findViewById(R.id.btn_more);
        view2.trackImageView.setClipToOutline(true);
        return view2;
    }
}
