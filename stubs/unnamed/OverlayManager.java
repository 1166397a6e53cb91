// Stand-in (declarations only) for osmdroid's overlay manager list that the library copy
// ReverseIterable walks backwards; the app's maps use org.osmdroid.views.overlay.OverlayManager.
package unnamed;

import java.util.concurrent.CopyOnWriteArrayList;

public class OverlayManager {
    public final CopyOnWriteArrayList items = new CopyOnWriteArrayList();
}
