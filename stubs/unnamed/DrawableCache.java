// Declarations only: stands for osmdroid's tile cache (MapTileCache) as MapTilePreCache uses it.
package unnamed;

import java.util.HashMap;

public class DrawableCache {
    public final HashMap map = new HashMap();

    public Object get(long key) {
        throw new UnsupportedOperationException();
    }
}
