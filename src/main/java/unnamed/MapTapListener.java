/*
 * Routes taps on an osmdroid MapView. A single tap is offered to the overlays, and the first
 * overlay that handles it ends the search. A double tap converts the touch point to the map's
 * unrotated, unscaled coordinates and zooms in by one level around that point. Each handler takes
 * a fresh iterator over the live overlay list and starts over if the list changes under it.
 */
package unnamed;

import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.osmdroid.api.IMapController;
import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Overlay;
import org.osmdroid.views.overlay.OverlayManager;

public final class MapTapListener implements GestureDetector.OnDoubleTapListener {

    public final MapView mapView;

    public MapTapListener(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        MapView mapView = this.mapView;
        OverlayManager om = mapView.getOverlayManager();
        while (true) {
            ListIterator iterator;
            try {
                List overlays = om.overlays();
                // Starting at the list size places the iterator after the last overlay, which is
                // where a top-to-bottom walk begins.
                iterator = overlays.listIterator(overlays.size());
            } catch (IndexOutOfBoundsException ex) {
                // retry if the list changed while the iterator was created
                continue;
            }
            BundleIterator reversed = new BundleIterator(iterator);
            while (reversed.hasNext()) {
                // Returning as soon as one overlay consumes the tap keeps the overlays below it
                // from seeing it; false means no overlay handled it.
                if (((Overlay) reversed.next()).onSingleTapConfirmed(e, mapView)) {
                    return true;
                }
            }
            return false;
        }
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        MapView mapView = this.mapView;
        // focus is passed to unrotatePoint, and its x and y are read afterwards as the zoom
        // focus.
        Point focus = new Point();
        OverlayManager om = mapView.getOverlayManager();
        while (true) {
            ListIterator iterator;
            try {
                List overlays = om.overlays();
                iterator = overlays.listIterator(overlays.size());
            } catch (IndexOutOfBoundsException ex) {
                // retry if the list changed while the iterator was created
                continue;
            }
            BundleIterator reversed = new BundleIterator(iterator);
            // walk the overlays from top to bottom
            while (reversed.hasNext()) {
                ((Overlay) reversed.next()).getClass();
            }
            org.osmdroid.views.Projection projection = mapView.getProjection();
            // The touch position is truncated to whole pixels and converted by the projection into
            // focus before zooming.
            projection.unrotateAndScalePoint((int) e.getX(), (int) e.getY(), focus);
            IMapController controller = mapView.getController();
            int x = focus.x;
            int y = focus.y;
            MapController mapController = (MapController) controller;
            // The zoom target is the current level plus exactly one, so 12.5 becomes 13.5. The
            // controller's result is returned as whether the event was handled.
            return mapController.zoomToFixing(mapView.getZoomLevelDouble() + 1.0d, x, y);
        }
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        OverlayManager om = mapView.getOverlayManager();
        while (true) {
            ListIterator iterator;
            try {
                List overlays = om.overlays();
                iterator = overlays.listIterator(overlays.size());
            } catch (IndexOutOfBoundsException ex) {
                // retry if the list changed while the iterator was created
                continue;
            }
            BundleIterator reversed = new BundleIterator(iterator);
            // walk the overlays from top to bottom
            while (reversed.hasNext()) {
                ((Overlay) reversed.next()).getClass();
            }
            // Double-tap follow-up events are never consumed here.
            return false;
        }
    }
}
