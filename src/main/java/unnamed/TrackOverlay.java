/*
 * A subclass that adds nothing to Polyline beyond a constructor forwarding the map view.
 */
package unnamed;

import org.osmdroid.views.MapView;
import org.osmdroid.views.overlay.Polyline;

/** A track line on the map: osmdroid's Polyline. */
public class TrackOverlay extends Polyline {
    public TrackOverlay(MapView mapView) {
        super(mapView);
    }
}
