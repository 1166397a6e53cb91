/*
 * Keeps the track and bookmarks of the recording in progress and shows them either on the osmdroid
 * map or, for the empty background, on the TrackView. clear, setTrack and setShape update the
 * lists and call refresh when there is a background. refresh rebuilds every overlay from the live
 * settings, then runs computeBounds and refreshLayers. refreshLayers places the position marker,
 * sets the legend text and calls applyMode for the camera. The centered and settled flags make the
 * last-known centring and the first follow zoom happen only once. radarLoaded rebuilds the
 * overlays when the radar layer becomes ready.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.quadatix.positionrecorder.R;
import com.quadatix.positionrecorder.RecordActivity;
import com.quadatix.positionrecorder.TrackView;

import java.util.ArrayList;
import java.util.List;

import org.osmdroid.util.BoundingBox;
import org.osmdroid.util.GeoPoint;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;
import org.osmdroid.views.overlay.Overlay;

/**
 * The live map of the record screen: the track recorded so far, the current position and the
 * bookmarks, over the live background and layers (on the MapView), or on the track view when the
 * background is empty. The camera either fits the whole track (mode 1) or follows the last point
 * (mode 2); the recenter button switches between them.
 */
public final class MapContext {
    /** Zoom at which the last known position is shown before the first point. */
    public static final double LAST_KNOWN_ZOOM = 14.0;
    /** The position marker without a GPS signal. */
    public static final int NO_SIGNAL_COLOUR = Color.GRAY;

    public final RecordActivity activity;
    public final MapView mapView;
    public final TrackView trackView;
    public final TextView attributionText;
    public final TextView legendView;
    public final TextView coastNoteView;
    /**
     * Starts as NONE, so every map method returns early and only the track view is used until a
     * background is chosen.
     */
    public MapBackground background = MapBackground.NONE;
    /** The live background's tile source, as last applied by refresh. */
    public TileSource tileSource;
    /** The track recorded so far. */
    public final ArrayList<Point2> points = new ArrayList<>();
    public final ArrayList<Point2> bookmarks = new ArrayList<>();
    public LegendOverlay overlay;
    /** The current position, on the map only. */
    public MarkerOverlay marker;
    /** The track's extent with a margin, for mode 1; null until computed. */
    public BoundingBox bounds;
    /** 1 fits the whole track, 2 follows the last point. */
    public int mode = 1;
    /**
     * Read only when the marker is created, so a change of signal shows on the marker after the
     * next refresh.
     */
    public boolean signal = true;
    /** The legend box is drawn on the map (full screen with fs_legend). */
    public boolean legendShown;
    /** The map has been placed on a position, so it is not zoomed out again. */
    public boolean centered;
    /** The camera of the current mode has been applied once (follow keeps the zoom after that). */
    public boolean settled;
    /** Rebuilds the map once the radar layer's address is known. */
    private final Runnable radarLoaded;

    public MapContext(RecordActivity activity) {
        this.activity = activity;
        this.mapView = activity.findViewById(R.id.mapView);
        this.trackView = activity.findViewById(R.id.trackView);
        this.attributionText = activity.findViewById(R.id.tv_map_attribution);
        this.legendView = activity.findViewById(R.id.map_legend);
        this.coastNoteView = activity.findViewById(R.id.tv_coast_note);
        // The activity check stops a late layer callback from touching a destroyed screen. An
        // empty background has no map overlays to rebuild.
        this.radarLoaded = () -> {
            if (!activity.isDestroyed() && background.hasBackground()) {
                refresh();
            }
        };
        // One copy of the world, as on the track map, so the track shows once.
        mapView.setMultiTouchControls(true);
        mapView.setHorizontalMapRepetitionEnabled(false);
        mapView.setVerticalMapRepetitionEnabled(false);
        trackView.setLive(true);
        coastNoteView.setText("Coastal chart : not for navigation");
        activity.findViewById(R.id.btn_recenter).setOnClickListener(new ClickHandler2(this, (byte) 2));
        activity.findViewById(R.id.btn_save_area).setOnClickListener(new ClickHandler(this, activity, (byte) 1));
    }

    /** Forgets the track and the bookmarks, for a new recording. */
    public void clear() {
        // Resets settled, so the next follow zooms again. centered is left set, so a last-known
        // position cannot move the camera during the new recording.
        points.clear();
        bookmarks.clear();
        bounds = null;
        settled = false;
        // Hands the track view a new empty list rather than the cleared one.
        trackView.setTrackData(new ArrayList<>());
        trackView.setBookmarks(bookmarks);
        if (background.hasBackground()) {
            refresh();
        }
    }

    /** The track of the session being recorded, as loaded from the store. */
    public void setTrack(List<Point2> track) {
        points.clear();
        // Copies the loaded points into this class's own list.
        points.addAll(track);
        bounds = null;
        if (background.hasBackground()) {
            refresh();
        } else {
            // The track view gets its own copy, since new points are added to both lists.
            trackView.setTrackData(new ArrayList<>(points));
        }
    }

    /** The bookmarks of the session being recorded. */
    public void setShape(List<Point2> shape) {
        bookmarks.clear();
        bookmarks.addAll(shape);
        if (background.hasBackground()) {
            refresh();
        } else {
            trackView.setBookmarks(bookmarks);
        }
    }

    /**
     * Builds the map's overlays again from the live settings: the layers, the scale bar, the
     * track, the bookmarks and the current position, then applies the camera.
     */
    public void refresh() {
        // With the empty background, nothing is built and the track view shows the data.
        if (!background.hasBackground()) {
            return;
        }
        Context ctx = mapView.getContext();
        tileSource = background.createTileSource();
        List<Overlay> overlays = mapView.getOverlays();
        // The old overlays let go of their tile providers and icons.
        for (Overlay old : overlays) {
            old.onDetach(mapView);
        }
        // Clearing also drops the old LegendOverlay and marker. That is why both are made again
        // below, the marker with the current signal colour.
        overlays.clear();
        marker = null;
        // The layers are added first, so the track, bookmarks and marker added after them are
        // drawn on top, since osmdroid draws overlays in list order.
        overlays.addAll(MapOverlay.createOverlays(ctx, SettingsHelper.getLiveMapLayers(ctx), radarLoaded));
        FeatureFlags.applyScaleBar(ctx, mapView, SettingsHelper.getLiveBoolean(ctx, "map_scale"));
        // The constructor adds the overlay to the map's list itself.
        overlay = new LegendOverlay(mapView);
        // The overlay takes its own copy of the points, so later points reach it only through
        // another refresh or its addPoint.
        overlay.setItems(points, ColorPalettes.fromSpec(ctx, points,
                SettingsHelper.getPrefs(ctx).getString("live_map_style", null)), legendShown);
        addBookmarks(ctx);
        // The bounds are computed before refreshLayers, so mode 1 fits the new extent.
        computeBounds();
        refreshLayers();
        mapView.invalidate();
    }

    /** One marker per bookmark, with its name drawn beside it when names are shown. */
    private void addBookmarks(Context ctx) {
        BookmarkSettings style = BookmarkSettings.loadStyle(ctx);
        // With labels off, no bookmark marker is added at all.
        if (!style.showLabels) {
            return;
        }
        for (Point2 bookmark : bookmarks) {
            MarkerOverlay bookmarkMarker = new MarkerOverlay(mapView);
            bookmarkMarker.setPosition(new GeoPoint(bookmark.latitude, bookmark.longitude));
            String name = bookmark.label;
            // A non-empty name is drawn into the icon itself, so no title or info window is
            // needed.
            if (style.showNames && name != null && !name.isEmpty()) {
                Drawable icon = DrawableUtils.loadNamedDrawable(style.iconRes, ctx, name);
                bookmarkMarker.setInfoWindow(null);
                bookmarkMarker.setIcon(icon);
                // The point is under the middle of the 14 dp icon, not of the label.
                float half = 7.0f * ctx.getResources().getDisplayMetrics().density;
                // For example, at density 2 half is 14 px, and for a 140 px wide drawable the
                // horizontal anchor is 0.1.
                bookmarkMarker.setAnchor(half / icon.getIntrinsicWidth(), Marker.ANCHOR_CENTER);
            } else {
                // An unnamed bookmark gets the title "Bookmark".
                bookmarkMarker.setTitle(name != null && !name.isEmpty() ? name : "Bookmark");
                bookmarkMarker.setIcon(DrawableUtils.loadDrawable(ctx, style.iconRes, style.color));
                bookmarkMarker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER);
            }
            mapView.getOverlays().add(bookmarkMarker);
        }
    }

    /** The track's extent, with 15% of its span (at least 0.0005 degrees) on each side. */
    public void computeBounds() {
        // An empty track has no extent. applyMode also returns early for it.
        if (points.isEmpty()) {
            bounds = null;
            return;
        }
        // Starts the maxima at -Double.MAX_VALUE, since Double.MIN_VALUE is the smallest positive
        // value and would break negative coordinates.
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
        for (Point2 point : points) {
            minLat = Math.min(minLat, point.latitude);
            maxLat = Math.max(maxLat, point.latitude);
            minLon = Math.min(minLon, point.longitude);
            maxLon = Math.max(maxLon, point.longitude);
        }
        // For example, a 0.01 degree span gets 0.0015 on each side. A single point has a span of 0
        // and still gets 0.0005, so the box never has zero size.
        double latPad = Math.max((maxLat - minLat) * 0.15, 0.0005);
        double lonPad = Math.max((maxLon - minLon) * 0.15, 0.0005);
        // osmdroid's BoundingBox takes north, east, south, west in that order.
        bounds = new BoundingBox(maxLat + latPad, maxLon + lonPad, minLat - latPad, minLon - lonPad);
    }

    /**
     * After a new point: the position marker moves to it (created at the first point, grey
     * without a signal), the legend text follows the track, and the camera is applied again.
     */
    public void refreshLayers() {
        if (!points.isEmpty()) {
            Context ctx = mapView.getContext();
            // The marker is created once per refresh, since refresh sets it to null.
            if (marker == null) {
                marker = new MarkerOverlay(mapView);
                marker.setInfoWindow(null);
                marker.setAnchor(Marker.ANCHOR_CENTER, Marker.ANCHOR_CENTER);
                marker.setIcon(DrawableUtils.loadDrawable(ctx, QueryRunner.iconFor(ctx, 2),
                        signal ? QueryRunner.colorFor(ctx, 2) : NO_SIGNAL_COLOUR));
                mapView.getOverlays().add(marker);
            }
            Point2 last = points.get(points.size() - 1);
            marker.setPosition(new GeoPoint(last.latitude, last.longitude));
        }
        // The text stands in for the legend box, which is drawn only when legendShown.
        ColorPalettes palette = overlay == null ? null : overlay.palette;
        // This is the same test LegendOverlay uses for its box. So when the palette has a
        // gradient, either the box is drawn or this text is set, never both.
        boolean gradient = palette != null && palette.mode != ColorPalettes.SOLID && !Double.isNaN(palette.minValue);
        legendView.setText(gradient && !legendShown
                ? ConstantsUtil.getColourModeLabel(palette.mode) + " : " + palette.formatValue(palette.minValue)
                        + " - " + palette.formatValue(palette.maxValue)
                : "");
        applyMode();
    }

    /**
     * Mode 1 fits the track once the map is laid out (TaskRunnable 9); mode 2 centres on the last
     * point, at the background's detail zoom the first time.
     */
    public void applyMode() {
        // With no background or no points, the camera is left as it is.
        if (!background.hasBackground() || points.isEmpty()) {
            return;
        }
        if (mode == 1) {
            if (bounds == null) {
                computeBounds();
            }
            // Posted to the map view so the fit runs after layout, once the map's size is known.
            mapView.post(new TaskRunnable(this, bounds, (byte) 9));
        } else {
            Point2 last = points.get(points.size() - 1);
            // Only the first follow sets the background's base zoom. Later points keep whatever
            // zoom the user chose.
            if (!settled) {
                mapView.getController().setZoom(background.getBaseZoom());
            }
            mapView.getController().setCenter(new GeoPoint(last.latitude, last.longitude));
        }
        // Both modes mark the camera as applied and the map as centred.
        settled = true;
        centered = true;
    }

    /** Before the first point, the map and the track view show the last known position. */
    public void showLastKnown(double latitude, double longitude) {
        // Once a point exists or the map is centred, a late last-known fix no longer moves the
        // view.
        if (!points.isEmpty() || centered) {
            return;
        }
        // The track view gets the position even with the empty background.
        trackView.setHere(new Point2(latitude, longitude));
        if (background.hasBackground()) {
            // The zoom is capped at LAST_KNOWN_ZOOM. For example, a base zoom of 16 gives 14, and
            // a base zoom of 10 gives 10.
            mapView.getController().setZoom(Math.min(LAST_KNOWN_ZOOM, background.getBaseZoom()));
            mapView.getController().setCenter(new GeoPoint(latitude, longitude));
            // Set only when the map moved, so with the empty background later last-known fixes
            // keep updating the track view.
            centered = true;
        }
    }
}
