// Declarations only: stands for osmdroid's MapTileModuleProviderBase as MapTilePreCache uses it.
package unnamed;

import android.graphics.drawable.Drawable;

public class DrawableProvider {
    public Loader getLoader() {
        throw new UnsupportedOperationException();
    }

    public interface Loader {
        Drawable load(long key) throws LoadException;
    }
}
