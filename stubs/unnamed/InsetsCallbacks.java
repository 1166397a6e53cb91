// Stand-in for androidx.core's pre-API-30 insets-animation forwarding
// (WindowInsetsAnimationCompat.Impl21). This app registers its insets animation callback through
// the platform API (30+), where nothing has to be forwarded, so there is nothing to forward here.
package unnamed;

import android.view.View;
import android.view.WindowInsets;

public final class InsetsCallbacks {
    private InsetsCallbacks() {
    }

    public static void notifyCallback(WindowInsets insets, View view) {
    }
}
