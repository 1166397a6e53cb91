/*
 * A value holder that is filled once per provider and never changed. flag marks an overlay, and
 * sizeBytes is a raw byte count.
 */
package unnamed;

/**
 * One tile provider of the map cache on the statistics screen: its name, tile count and bytes, and
 * whether it is an overlay (POIs, aviation, radar) rather than a map.
 */
public final class TileCacheEntry {
    public final String label;
    public final long tileCount;
    public final long sizeBytes;
    public final boolean flag;

    public TileCacheEntry(String label, long tileCount, long sizeBytes, boolean flag) {
        this.label = label;
        this.tileCount = tileCount;
        this.sizeBytes = sizeBytes;
        this.flag = flag;
    }
}
