// Declarations only: stands for kotlinx.coroutines android main-handler helper.
package unnamed;

import android.os.Handler;

public final class DebugKt {
    public static Handler getMainHandler() {
        throw new UnsupportedOperationException();
    }
}
