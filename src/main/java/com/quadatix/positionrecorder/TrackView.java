package com.quadatix.positionrecorder;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import unnamed.BookmarkSettings;
import unnamed.ColorPalettes;
import unnamed.DatabaseQueryRunner;
import unnamed.Point2;
import unnamed.Projection;
import unnamed.TrackPainter;

// A view drawing a set of recorded points projected onto the screen. When it is live, it also
// marks the latest point of the track.
public class TrackView extends View {

	// The track data
	@NonNull
	public List<Point2> points = new ArrayList<>();
	/**
	 * The bounds change only when a non-empty list is set. An empty list keeps the old bounds,
	 * which onDraw never uses for fewer than two points.
	 */
	public double maxY;   // Bounds of the points' y
	public double minY;
	public double minX;   // Bounds of the points' x
	public double maxX;
	@NonNull
	public List<Point2> bookmarks = new ArrayList<>();

	@NonNull
	public final TrackPainter painter = new TrackPainter();

	public boolean live;
	@Nullable
	public Point2 here;

	// The style spec the track colours are built from
	@Nullable
	public String styleSpec;

	public TrackView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// Passing the signal state to the painter, grey when there is none
	public void setSignal(boolean signal) {
		painter.signal = (signal);
		painter.signalColor = (signal ? painter.signalOnColor : Color.GRAY);
		invalidate();
	}

	// Setting the bookmark style
	public void setBookmarkStyle(@NonNull BookmarkSettings settings) {
		painter.settings = (settings);
		painter.linePaint.setColor(settings.color);
		painter.applyStyle(getContext());
		invalidate();
	}

	// Setting the bookmarks
	public void setBookmarks(@Nullable List<Point2> bookmarks) {
		// A null list becomes empty. The given list is kept as is, so the caller's later changes
		// show on the next draw.
		this.bookmarks = (bookmarks == null ? new ArrayList<>() : bookmarks);
		invalidate();
	}

	public void setHere(@Nullable Point2 here) {
		this.here = (here);
		invalidate();
	}

	public void setStyleSpec(@Nullable String styleSpec) {
		this.styleSpec = (styleSpec);
		invalidate();
	}

	// Whether the latest position gets marked; takes effect on the next redraw
	public void setLive(boolean live) {
		// This does not invalidate, unlike the other setters.
		this.live = (live);
	}

	// Setting the points and their bounds
	public void setTrackData(@Nullable List<Point2> points) {
		this.points = (points == null ? new ArrayList<>() : points);
		if (!this.points.isEmpty()) {
			// The sentinels use -Double.MAX_VALUE, not Double.MIN_VALUE (which is positive), so
			// any real point replaces them.
			minX = Double.MAX_VALUE;
			maxX = -Double.MAX_VALUE;
			minY = Double.MAX_VALUE;
			maxY = -Double.MAX_VALUE;
			for (Point2 point : this.points) {
				minX = Math.min(minX, point.latitude);
				maxX = Math.max(maxX, point.latitude);
				minY = Math.min(minY, point.longitude);
				maxY = Math.max(maxY, point.longitude);
			}
		}
		invalidate();
	}

	@Override
	public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Without an exact height, the view is a square of the given width, capped by the
		// height limit if there is one.
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		// For example, width 300 with AT_MOST 200 gives 300x200, and with UNSPECIFIED it gives
		// 300x300.
		if (heightMode == MeasureSpec.EXACTLY) {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		} else {
			int width = MeasureSpec.getSize(widthMeasureSpec);
			int height = heightMode == MeasureSpec.AT_MOST
				   ? Math.min(width, MeasureSpec.getSize(heightMeasureSpec))
				   : width;
			setMeasuredDimension(width, height);
		}
	}

	@Override
	public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		painter.resize(width, height);
	}

	@Override
	public final void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Getting the size of this view
		int width = getWidth();
		int height = getHeight();
		// Nothing to draw in an empty space
		if (width <= 0 || height <= 0) {
			return;
		}

		// Fewer than two points: no track, only the background and scale when live.
		if (points.size() < 2) {
			// With fewer than two points and not live, nothing is drawn at all.
			if (!live) {
				return;
			}

			// Whether there is any position to mark
			boolean hasPosition = here != null || !points.isEmpty();

			float pixels = width;
			painter.drawBackground(canvas, 100d / painter.scale);
			painter.drawScale(canvas, pixels);

			if (hasPosition) {
				// Marker at the center of the view
				Paint paint = painter.markerPaint;
				paint.setColor(painter.signalColor);
				// The marker sits at the view center, because there is no projection to place it
				// with.
				DatabaseQueryRunner.drawMarker(canvas, pixels / 2, height / 2f,
						painter.markerRadius * 1.3f, painter.markerIcon, paint, painter.markerStyle);
			}
			return;
		}

		// Projecting the positions with a margin of 5% of the height around them
		Projection projection = new Projection(minX, maxX, minY, maxY, width, height, height * 0.05f);
		// The colours are rebuilt on every draw from the current points and spec.
		painter.segmentColors = ColorPalettes.fromSpec(getContext(), points, styleSpec).toColors(true);
		painter.drawTrack(canvas, width, height, projection, points, bookmarks, true);

		// When it is live, mark the latest point
		if (live) {
			Point2 end = points.get(points.size() - 1);
			float stopX = projection.toScreenX(end.longitude);
			float stopY = projection.toScreenY(end.latitude);
			Paint paint = painter.markerPaint;
			paint.setColor(painter.signalColor);
			DatabaseQueryRunner.drawMarker(canvas, stopX, stopY, painter.markerRadius * 1.3f,
					painter.markerIcon, paint, painter.markerStyle);
		}
	}
}
