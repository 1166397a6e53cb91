// Declarations only: stands for profileinstaller's ProfileVerifier result store.
package unnamed;

import android.content.Context;

public final class ProfileState {
    public static void saveResult(Context context, boolean installed) {
        throw new UnsupportedOperationException();
    }
}
