// Declarations only: stands for gms GoogleSignatureVerifier.
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;

public class SignatureChecker {
    public Object context;

    /**
     * Throws for every context, unlike the gms verifier's getInstance, which returns one shared
     * verifier.
     */
    public static SignatureChecker getInstance(Context context) {
        throw new UnsupportedOperationException();
    }

    public static boolean hasGoogleSignature(PackageInfo packageInfo, boolean testKeys) {
        throw new UnsupportedOperationException();
    }
}
