// Declarations only: stands for osmdroid tile-module provider wrapper.
package unnamed;

import java.lang.ref.WeakReference;

public class ProviderWrapper extends DrawableProvider {
    public WeakReference sourceRef;
}
