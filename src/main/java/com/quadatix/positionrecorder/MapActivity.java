/*
 * Shows a recorded track either as a schematic TrackView or on an osmdroid MapView. onCreate binds
 * the views, reads the session id and hands the GPX path to a background task. refreshDisplay
 * picks the view from mapSource.hasBackground(). In map mode it sets the tile source and calls
 * buildMapOverlays, which rebuilds every overlay, adds start, finish and bookmark markers, and
 * posts a padded bounding box for the zoom. Both display paths read the public fields trackPoints,
 * bookmarks, styleSpec, poiKey and mapSource, which start as empty lists, null strings and NONE.
 */
package com.quadatix.positionrecorder;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;

import org.osmdroid.views.MapView;

import unnamed.BackgroundExecutor;
import unnamed.BackgroundTask;
import unnamed.BookmarkSettings;
import org.osmdroid.util.BoundingBox;
import unnamed.ClickListener;
import unnamed.ActivityHost;
import unnamed.ColorPalettes;
import unnamed.DrawableUtils;
import unnamed.FeatureFlags;
import org.osmdroid.util.GeoPoint;
import unnamed.InsetsHelper;
import unnamed.LegendOverlay;
import unnamed.Logger2;
import unnamed.MapBackground;
import unnamed.MapOverlay;
import unnamed.MarkerOverlay;
import org.osmdroid.views.overlay.Overlay;
import unnamed.Point2;
import unnamed.QueryRunner;
import unnamed.SyncState;
import unnamed.TaskRunnable;
import unnamed.TileSource;
import org.osmdroid.views.CustomZoomButtonsController;
import org.osmdroid.views.overlay.MapEventsOverlay;

public class MapActivity extends ActivityHost {

    public MapView mapView;
    public TrackView trackView;
    public ImageButton sourceButton;
    public TextView attributionText;

    /**
     * Read from the "session_id" extra with a default of 0; onRestart reloads the track only when
     * it is positive.
     */
    public int sessionId;
    public MapBackground mapSource = MapBackground.NONE;
    public List<Point2> trackPoints = Collections.emptyList();
    public List<Point2> bookmarks = Collections.emptyList();
    public String styleSpec;
    public String poiKey;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        InsetsHelper.apply(this, R.id.root_map, 0, null, null);

        mapView = findViewById(R.id.mapView);
        trackView = findViewById(R.id.trackView);
        sourceButton = findViewById(R.id.btn_map_source);
        attributionText = findViewById(R.id.tv_attribution);
        mapView.setMultiTouchControls(true);
        // With repetition off, the world is drawn once instead of tiled when panning past its
        // edges.
        mapView.setHorizontalMapRepetitionEnabled(false);
        mapView.setVerticalMapRepetitionEnabled(false);

        sessionId = getIntent().getIntExtra("session_id", 0);

        updateExitButton();
        sourceButton.setOnClickListener(new ClickListener(this, (byte) 0));

        String gpxPath = getIntent().getStringExtra("gpx_file_path");
        // The GPX load runs on BackgroundExecutor, off the UI thread.
        BackgroundExecutor.execute(new TaskRunnable(this, gpxPath, (byte) 12));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        mapView.onDetach();
    }

    @Override
    public final void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        updateExitButton();
        // onCreate loads unconditionally, but a restart reloads only for a real session id, after
        // first refreshing the exit button in case the fs_button flag changed.
        if (sessionId > 0) {
            String gpxPath = getIntent().getStringExtra("gpx_file_path");
            BackgroundExecutor.execute(new TaskRunnable(this, gpxPath, (byte) 12));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        mapView.onResume();
    }

    /**
     * Takes a ready drawable, so each caller chooses the icon and colour.
     */
    public final void addMarker(Point2 point, String title, BitmapDrawable iconDrawable) {
        MarkerOverlay marker = new MarkerOverlay(mapView);
        double lat = point.latitude;
        double lon = point.longitude;
        marker.setPosition(new GeoPoint(lat, lon));
        
        // Reopen an open info window so it follows the new position
        if (marker.isInfoWindowOpen()) {
            marker.closeInfoWindow();
            marker.showInfoWindow();
        }

        new BoundingBox(lat, lon, lat, lon);
        
        marker.setTitle(title);
        // The anchor is a fraction of the icon size; here the icon is horizontally centred with
        // its bottom edge on the point.
        marker.setAnchor(0.5f, 1.0f);
        marker.setIcon(iconDrawable);
        mapView.getOverlays().add(marker);
    }

    public final void buildMapOverlays() {
        // Clearing first lets the method be called again without stacking duplicate overlays.
        mapView.getOverlays().clear();

        List<Overlay> overlays = mapView.getOverlays();
        SyncState receiver = new SyncState(this, (byte) 22);
        MapEventsOverlay touchOverlay = new MapEventsOverlay(receiver);
        // The events overlay goes in first, so the POI overlays added next come after it in the
        // list.
        overlays.add(touchOverlay);

        mapView.getOverlays().addAll(MapOverlay.createOverlays(
                this, MapOverlay.parseEnabled(this, poiKey), new BackgroundTask(this, (byte) 8)));

        FeatureFlags.applyScaleBar(this, mapView, FeatureFlags.isEnabled(this, "map_scale"));

        LegendOverlay legend = new LegendOverlay(mapView);
        legend.setItems(trackPoints, ColorPalettes.fromSpec(this, trackPoints, styleSpec),
                FeatureFlags.isEnabled(this, "fs_legend"));

        // Compute bounding box
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE;
        double minLon = Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
        // An empty list leaves the sentinels in place, but the get(0) below then throws
        // IndexOutOfBoundsException; refreshDisplay catches it and falls back to NONE.
        for (Point2 point : trackPoints) {
            double lat = point.latitude;
            double lon = point.longitude;
            minLat = Math.min(minLat, lat);
            maxLat = Math.max(maxLat, lat);
            minLon = Math.min(minLon, lon);
            maxLon = Math.max(maxLon, lon);
        }

        // Start/finish markers
        addMarker(trackPoints.get(0), "Start",
                DrawableUtils.loadDrawable(this, QueryRunner.iconFor(this, 1), QueryRunner.colorFor(this, 1)));
        // Finish is the last point; a one-point track puts Start and Finish on the same spot.
        addMarker(trackPoints.get(trackPoints.size() - 1), "Finish",
                DrawableUtils.loadDrawable(this, QueryRunner.iconFor(this, 3), QueryRunner.colorFor(this, 3)));

        BookmarkSettings bkSettings = BookmarkSettings.load(this);
        for (Point2 bookmark : bookmarks) {
            // The flag does not change inside the loop, so when it is false the loop exits on its
            // first pass and no bookmark markers are added.
            if (!bkSettings.showLabels) break;
            MarkerOverlay bmMarker = new MarkerOverlay(mapView);
            double wLat = bookmark.latitude;
            String wName = bookmark.label;
            double wLon = bookmark.longitude;
            bmMarker.setPosition(new GeoPoint(wLat, wLon));

            if (bmMarker.isInfoWindowOpen()) {
                 bmMarker.closeInfoWindow();
                 bmMarker.showInfoWindow();
            }
            new BoundingBox(wLat, wLon, wLat, wLon);

            // The name is drawn only if names are enabled and the label is non-empty; otherwise
            // the label, or "Bookmark", becomes the title.
            boolean drawText = bkSettings.showNames && wName != null && !wName.isEmpty();
            if (drawText) {
                bmMarker.setInfoWindow(null); // the name is drawn into the icon, so no info window
            } else {
                bmMarker.setTitle((wName != null && !wName.isEmpty()) ? wName : "Bookmark");
            }
            
            int iconRes = bkSettings.iconRes;
            if (drawText) {
                Drawable nativeDrawable =
                        DrawableUtils.loadNamedDrawable(iconRes, this, wName);
                bmMarker.setIcon(nativeDrawable);
                int bitmapSizePx = Math.round(14.0f * getResources().getDisplayMetrics().density);
                // The x anchor places the point half a 14 dp bitmap in from the left edge. At
                // density 2.0 with a 140 px wide drawable, 28 px / 2 / 140 gives 0.1.
                bmMarker.setAnchor((bitmapSizePx / 2f) / nativeDrawable.getIntrinsicWidth(), 0.5f);
            } else {
                bmMarker.setIcon(DrawableUtils.loadDrawable(this, iconRes, bkSettings.color));
                bmMarker.setAnchor(0.5f, 0.5f);
            }

            mapView.getOverlays().add(bmMarker);
        }

        // Compute zoom to fit bounding box with padding
        double latSpan = maxLat - minLat;
        double lonSpan = maxLon - minLon;
        double minSpan = 0.0005;
        // Each side gets 15% of the span, but at least 0.0005 degrees. A 0.01 span gets 0.0015; a
        // single point (span 0) gets 0.0005 on every side.
        double latPad = Math.max(latSpan * 0.15, minSpan);
        double lonPad = Math.max(lonSpan * 0.15, minSpan);
        // osmdroid's BoundingBox takes north, east, south, west in that order.
        BoundingBox paddedBB = new BoundingBox(
                maxLat + latPad, maxLon + lonPad,
                minLat - latPad, minLon - lonPad);

        // Defer the zoom to after the view is laid out
        mapView.post(new TaskRunnable(this, paddedBB, (byte) 13));

        // Forces a redraw with the new overlay list.
        mapView.invalidate();
    }

    public final void updateExitButton() {
        View exitButton = findViewById(R.id.btn_map_exit);
        boolean show = FeatureFlags.isEnabled(this, "fs_button");
        exitButton.setVisibility(show ? View.VISIBLE : View.GONE);
        exitButton.setOnClickListener(new ClickListener(this, (byte) 1));

        // move the source button up to clear the exit button when shown
        float density = getResources().getDisplayMetrics().density;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) sourceButton.getLayoutParams();
        // Margins are in dp scaled by density: at 3.0 the button sits 240 px up when the exit
        // button shows, 96 px when it is hidden.
        params.bottomMargin = Math.round((show ? 48 + 32 : 32) * density);
        sourceButton.setLayoutParams(params);
    }

    // Shows either the schematic view (no background) or the osmdroid map (with background)
    public final void refreshDisplay() {
        // The schematic branch reloads bookmark settings on every refresh and never touches the
        // MapView overlays.
        if (!mapSource.hasBackground()) {
            mapView.setVisibility(View.GONE);
            attributionText.setVisibility(View.GONE);
            trackView.setVisibility(View.VISIBLE);
            trackView.setStyleSpec(styleSpec);
            trackView.setTrackData(trackPoints);
            trackView.setBookmarkStyle(BookmarkSettings.load(this));
            trackView.setBookmarks(bookmarks);
            return;
        }

        trackView.setVisibility(View.GONE);
        mapView.setVisibility(View.VISIBLE);
        attributionText.setVisibility(View.VISIBLE);
        // The attribution text combines the background source with the enabled POI keys parsed
        // from poiKey.
        attributionText.setText(MapOverlay.appendAttributions(mapSource,
                MapOverlay.parseEnabled(this, poiKey)));

        try {
            TileSource tileSource = mapSource.createTileSource();
            mapView.setTileSource(tileSource);
            // The map's max zoom comes from the background's getZoomMargin value.
            mapView.setMaxZoomLevel(mapSource.getZoomMargin());

            // The built-in zoom buttons are hidden; zooming relies on the multitouch controls
            // enabled in onCreate.
            mapView.getZoomController().setVisibility(CustomZoomButtonsController.Visibility.NEVER);
            Logger2.info("track map : " + mapSource.getCode()
                    + ", detail to zoom " + (int) mapSource.getBaseZoom()
                    + ", points of interest : "
                    + MapOverlay.describeKeys(MapOverlay.parseEnabled(this, poiKey)));

            buildMapOverlays();
        } catch (Exception e) {
            // Any failure in tile setup or overlay building, including an empty track, resets
            // mapSource to NONE and retries once through this same method.
            Logger2.e("map background failed, falling back to the empty one : " + e.getMessage());
            mapSource = MapBackground.NONE;
            refreshDisplay();
        }
    }
}
