/*
 * A thin CacheManager subclass for the map's tile source. It adds only a static helper that lists
 * tile indices for an area.
 */
package unnamed;

import java.util.List;

import org.osmdroid.tileprovider.cachemanager.CacheManager;
import org.osmdroid.tileprovider.tilesource.TileSourcePolicyException;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.views.MapView;

/**
 * osmdroid's CacheManager for the map's tile source, which refuses sources that forbid bulk
 * downloads; tilesCovering lists the tiles of an area over a zoom range.
 */
public final class DownloadQueue extends CacheManager {
    public DownloadQueue(MapView mapView) throws TileSourcePolicyException {
        super(mapView);
    }

    public static List<Long> tilesCovering(BoundingBox box, int zoomMin, int zoomMax) {
        // Delegates to CacheManager's own coverage calculation. Each long is one tile index, taken
        // from zoomMin to zoomMax.
        return getTilesCoverage(box, zoomMin, zoomMax);
    }
}
