package unnamed;

import android.graphics.Point;
import android.view.GestureDetector;
import android.view.MotionEvent;

import java.util.ListIterator;
import java.util.concurrent.CopyOnWriteArrayList;

import org.osmdroid.views.MapView;

/**
 * Passes taps to the map overlays, starting with the last one in the list.
 */
public final class MapTapListener implements GestureDetector.OnDoubleTapListener {

    public final MapView mapView;

    public MapTapListener(MapView mapView) {
        this.mapView = mapView;
    }

    @Override
    public final boolean onSingleTapConfirmed(MotionEvent e) {
        MapView mapView = this.mapView;
        OverlayManager om = (OverlayManager) mapView.getOverlayManager();
        while (true) {
            ListIterator iterator;
            try {
                CopyOnWriteArrayList overlays = om.overlays;
                // Starting at size() makes the reverse walk begin at the end of the list.
                iterator = overlays.listIterator(overlays.size());
            } catch (IndexOutOfBoundsException ex) {
                // retry if the list changed while the iterator was created
                continue;
            }
            ReverseIterator reversed = new ReverseIterator(iterator);
            while (((ListIterator) reversed.iterator).hasPrevious()) {
                // The first overlay that consumes the tap stops dispatch.
                if (((Overlay) reversed.next()).onSingleTapConfirmed(e, mapView)) {
                    return true;
                }
            }
            // No overlay consumed the tap.
            return false;
        }
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        MapView mapView = this.mapView;
        // geoPoint is passed to unrotatePoint, and its x and y are read afterwards as the zoom
        // focus.
        Point geoPoint = mapView.L;
        OverlayManager om = (OverlayManager) mapView.getOverlayManager();
        while (true) {
            ListIterator iterator;
            try {
                CopyOnWriteArrayList overlays = om.overlays;
                iterator = overlays.listIterator(overlays.size());
            } catch (IndexOutOfBoundsException ex) {
                // retry if the list changed while the iterator was created
                continue;
            }
            ReverseIterator reversed = new ReverseIterator(iterator);
            // walk the overlays from top to bottom
            while (((ListIterator) reversed.iterator).hasPrevious()) {
                ((Overlay) reversed.next()).getClass();
            }
            Projection projection = mapView.getProjection();
            // The point is unrotated only when the map orientation is non-zero.
            projection.unrotatePoint((int) e.getX(), (int) e.getY(), geoPoint, projection.rotationMatrix, projection.orientation != 0.0f);
            MapControl controller = mapView.getController();
            int x = geoPoint.x;
            int y = geoPoint.y;
            MapController mapController = (MapController) controller;
            // Zooms in one level around the tapped point, for example from 12.0 to 13.0.
            return mapController.zoomTo(mapController.mapView.getZoomLevelDouble() + 1.0d, x, y);
        }
    }

    @Override
    public final boolean onDoubleTapEvent(MotionEvent e) {
        OverlayManager om = (OverlayManager) mapView.getOverlayManager();
        while (true) {
            ListIterator iterator;
            try {
                CopyOnWriteArrayList overlays = om.overlays;
                iterator = overlays.listIterator(overlays.size());
            } catch (IndexOutOfBoundsException ex) {
                // retry if the list changed while the iterator was created
                continue;
            }
            ReverseIterator reversed = new ReverseIterator(iterator);
            // walk the overlays from top to bottom
            while (((ListIterator) reversed.iterator).hasPrevious()) {
                ((Overlay) reversed.next()).getClass();
            }
            // Double-tap events are never consumed.
            return false;
        }
    }
}
