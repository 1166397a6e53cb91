/*
 * A subclass of osmdroid's Marker that adds no behaviour of its own.
 */
package unnamed;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Marker;

/** A marker on the map: osmdroid's Marker, with its default info window on tap. */
public class MarkerOverlay extends Marker {
    public MarkerOverlay(MapView mapView) {
        super(mapView);
    }
}
