/*
 * Handles zoom button presses on an osmdroid map by moving the zoom level one step up or down
 * while keeping the centre pixel of the view fixed; visibility changes are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.ZoomButtonsController;

import org.osmdroid.views.MapController;
import org.osmdroid.views.MapView;

public final class MapZoomListener implements ZoomButtonsController.OnZoomListener {
    public final MapView m;

    public MapZoomListener(MapView map) {
        super();
        m = map;
    }

    public void onVisibilityChanged(boolean visible) {
    }

    public void onZoom(final boolean zoomIn) {
        // Zoom one level around the centre of the map view.
        if(zoomIn){
            MapController controller = (MapController) m.getController();
            // The step is added to the current fractional level, so 12.5 becomes 13.5.
            double zoom = m.getZoomLevelDouble() + 1.0;
            View view = m;
            // The halves use integer division, so a view 101 pixels wide is pinned at x = 50.
            controller.zoomToFixing(zoom, view.getWidth() / 2, view.getHeight() / 2);
        } else {
            MapController controller = (MapController) m.getController();
            double zoom = m.getZoomLevelDouble() - 1.0;
            View view = m;
            controller.zoomToFixing(zoom, view.getWidth() / 2, view.getHeight() / 2);
        }
    }
}
