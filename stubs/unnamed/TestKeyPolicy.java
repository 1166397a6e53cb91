// Declarations only: stands for gms GoogleSignatureVerifier test-key policy.
package unnamed;

import android.content.Context;

public final class TestKeyPolicy {
    public static boolean acceptsTestKeys(Context context) {
        throw new UnsupportedOperationException();
    }
}
