/*
 * A wrapper that packs zoom, column and row into the single long osmdroid uses as a tile key.
 */
package unnamed;

import org.osmdroid.util.MapTileIndex;

/** The osmdroid tile index of a zoom, column and row. */
public final class TileKeys {
    private TileKeys() {
    }

    public static long key(int zoom, int x, int y) {
        return MapTileIndex.getTileIndex(zoom, x, y);
    }
}
