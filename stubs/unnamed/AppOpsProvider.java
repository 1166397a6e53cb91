// Declarations only: stands for a gms AppOps/package helper facade factory (from(Context)).
package unnamed;

import android.content.Context;

public final class AppOpsProvider {
    public static ComponentFactory from(Context context) {
        throw new UnsupportedOperationException();
    }
}
