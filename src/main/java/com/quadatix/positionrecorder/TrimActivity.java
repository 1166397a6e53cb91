package com.quadatix.positionrecorder;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.material.slider.RangeSlider;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;

import unnamed.ActivityHost;
import unnamed.BackgroundExecutor;
import unnamed.ConstantsUtil;
import unnamed.ExceptionUtils;
import unnamed.DrawableUtils;
import unnamed.InsetsHelper;
import unnamed.MapTouchListener;
import unnamed.MarkerOverlay;
import unnamed.TrackOverlay;
import unnamed.TrimClickListener;
import unnamed.TrimLoadTask;

// The trim screen: the track shown in three parts (before the start cut, kept, after the end cut),
// a marker on each cut, and a two handled slider setting them.
public class TrimActivity extends ActivityHost {

	// The map and its three track parts
	public MapView mapView;
	/**
	 * The three parts share their boundary points, so the lines join without gaps.
	 */
	public TrackOverlay leftOverlay;
	public TrackOverlay selectedOverlay;
	public TrackOverlay rightOverlay;
	public MarkerOverlay startMarker;
	public MarkerOverlay endMarker;

	// The session being trimmed
	public int sessionId;
	public boolean ready = false;

	// The whole track, with the times and cumulated distances of its points to read the cuts
	@NonNull
	public final ArrayList<GeoPoint> points = new ArrayList<>();
	/**
	 * Empty until the load finishes. updateSlider checks times.length to do nothing before then.
	 */
	@NonNull
	public long[] times = {};
	@NonNull
	public double[] distances = {};
	@NonNull
	public final SimpleDateFormat timeFormat = (new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()));

	// The slider, and the two cuts, kept as the indexes of the first and last points kept
	public RangeSlider trimSlider;
	public TextView startText;
	public TextView endText;
	public TextView keptText;
	public Button applyButton;
	/**
	 * refreshTrimView relies on 0 <= startIndex <= endIndex <= times.length - 1.
	 */
	public int startIndex;
	public int endIndex;

	@SuppressLint("SetTextI18n")
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_trim);
		InsetsHelper.apply(this, R.id.root_trim, 0, null, null);

		mapView = findViewById(R.id.mapView);
		trimSlider = findViewById(R.id.slider_trim);
		startText = findViewById(R.id.tv_trim_start);
		endText = findViewById(R.id.tv_trim_end);
		keptText = findViewById(R.id.tv_trim_kept);
		applyButton = findViewById(R.id.btn_trim_apply);

		mapView.setMultiTouchControls(true);
		mapView.setHorizontalMapRepetitionEnabled(false);
		mapView.setVerticalMapRepetitionEnabled(false);
		mapView.setOnTouchListener(new MapTouchListener(this, (byte) 1));

		// A loading title while the points are read
		TextView title = (findViewById(R.id.tv_trim_title));
		title.setText("Loading the track…");
		// No cut readouts until the points are read
		startText.setText("");
		endText.setText("");
		keptText.setText("");

		// Falls back to 0 when the extra is missing.
		sessionId = getIntent().getIntExtra("session_id", 0);

		findViewById(R.id.btn_trim_cancel).setOnClickListener(new TrimClickListener(this, (byte) 0));
		applyButton.setOnClickListener(new TrimClickListener(this, (byte) 1));
		// The actions stay off until the points of the track arrive
		applyButton.setEnabled(false);
		trimSlider.setEnabled(false);

		// The buttons moving the start and end cuts
		findViewById(R.id.btn_start_back).setOnClickListener(new TrimClickListener(this, (byte) 2));
		findViewById(R.id.btn_start_forward).setOnClickListener(new TrimClickListener(this, (byte) 3));
		findViewById(R.id.btn_end_back).setOnClickListener(new TrimClickListener(this, (byte) 4));
		findViewById(R.id.btn_end_forward).setOnClickListener(new TrimClickListener(this, (byte) 5));

		// The track is loaded in the background
		long start = System.currentTimeMillis();
		BackgroundExecutor.execute(new TrimLoadTask(this, start));
	}

	// A track line overlay of the given color, added to the map
	@NonNull
	public final TrackOverlay createOverlay(int color) {
		TrackOverlay overlay = new TrackOverlay(mapView);
		Paint paint = overlay.getOutlinePaint();
		paint.setColor(color);
		paint.setStrokeWidth(6.0f);
		// Detaching the overlay from its info window, so a tap on the line opens nothing
		overlay.setInfoWindow(null);
		mapView.getOverlays().add(overlay);
		return overlay;
	}

	// A marker centered on its position, added to the map
	@SuppressWarnings ("SameParameterValue")
	@NonNull
	public final MarkerOverlay createMarker(int icon) {
		MarkerOverlay marker = (new MarkerOverlay(mapView));
		// Anchoring at 0.5, 0.5 centers the icon on the cut point.
		marker.setAnchor(0.5f, 0.5f);
		marker.setIcon(DrawableUtils.loadDrawable(this, R.drawable.ic_marker_circle, icon));
		marker.setInfoWindow(null);
		mapView.getOverlays().add(marker);
		return marker;
	}

	// Giving the slider the new cuts: the current cuts moved by the given steps, kept at least
	// one point apart and within the track. Does nothing without a loaded track.
	public final void updateSlider(int startDelta, int endDelta) {
		if (times.length == 0) {
			return;
		}
		// The start is capped one below the new end. For example, with 10 points, start 2 and end
		// 3, moving the start forward keeps it at 2.
		int trimStart = Math.max(0, Math.min(startIndex + startDelta, endIndex + endDelta - 1));
		// The end stays above the start and within the track. With a single point, both cuts stay
		// at 0.
		int trimEnd = Math.min(times.length - 1, Math.max(endIndex + endDelta, trimStart + 1));
		trimSlider.setValues((float) trimStart, (float) trimEnd);
	}

	// Redrawing from the current cuts: the three track parts, both markers and the readouts,
	// and enabling the apply button only when something is cut.
	@SuppressLint("SetTextI18n")
	public final void refreshTrimView() {
		int n = times.length;
		int last = n - 1;
		// subList excludes its end, so the +1 keeps the cut points in both neighbouring parts.
		leftOverlay.setPoints(new ArrayList<GeoPoint>(points.subList(0, startIndex + 1)));
		selectedOverlay.setPoints(new ArrayList<GeoPoint>(points.subList(startIndex, endIndex + 1)));
		rightOverlay.setPoints(new ArrayList<GeoPoint>(points.subList(endIndex, n)));
		startMarker.setPosition(points.get(startIndex));
		endMarker.setPosition(points.get(endIndex));
		mapView.invalidate();

		// The start cut removes startIndex points, and its distance is the cumulated distance
		// reached at the cut.
		startText.setText("Start : " + timeFormat.format(new Date(times[startIndex])) + describeCut(times[startIndex] - times[0], startIndex, distances[startIndex]));
		// The end cut removes last - endIndex points, and its distance is the remainder after the
		// cut.
		endText.setText("End : " + timeFormat.format(new Date(times[endIndex])) + describeCut(times[last] - times[endIndex], last - endIndex, distances[last] - distances[endIndex]));
		// The count is inclusive: start 2 and end 7 keep 6 points.
		keptText.setText("Kept : " + ExceptionUtils.formatDuration(times[endIndex] - times[startIndex]) + " - " + formatDistance(distances[endIndex] - distances[startIndex]) + " - " + (endIndex - startIndex + 1) + " points");
		// Applying stays off when both cuts are at the track ends, since nothing would be removed.
		applyButton.setEnabled(startIndex > 0 || endIndex < last);
	}

	// What one cut removes, empty when nothing is cut
	@NonNull
	public static String describeCut(long duration, int count, double distance) {
		// A zero count returns an empty string, so no extra readout line appears.
		return count == 0 ? "" : ("\n     cuts " + ExceptionUtils.formatDuration(duration) + ", " + formatDistance(distance) + ", " + count + " points");
	}

	// The map follows the lifecycle of this screen
	@Override
	public final void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		mapView.onResume();
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		mapView.onDetach();
	}

	// A distance, in meters below one kilometer, in kilometers above
	@NonNull
	public static String formatDistance(double distance) {
		// There is no space before the unit here: 1234 gives "1.2km" and 999.9 gives "999m".
		if (distance < 1000) {
			return (ConstantsUtil.appendIntAndString(new StringBuilder(), (int) distance, "m"));
		}
		return (String.format(Locale.getDefault(), "%.1fkm", distance / 1000));
	}
}
