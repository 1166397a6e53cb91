/*
 * A mutable result filled in while the tiles are drawn. drawn, failed and notTried count tiles,
 * and lastError keeps the most recent error text.
 */
package unnamed;

/** What drawing the map tiles of a thumbnail gave. */
public final class TileResult {
    /** Where the track goes on the tiles; null when no tile was drawn. */
    public Projection projection;
    public int zoom;
    public int drawn;
    public int failed;
    public int notTried;
    /** Closer zooms the source answered 404 for. */
    public int unservedZooms;
    public String lastError;
}
