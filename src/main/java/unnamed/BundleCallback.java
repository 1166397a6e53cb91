/*
 * Callback that receives a single Bundle result.
 */
package unnamed;

import android.os.Bundle;

public interface BundleCallback {
    void onResult(Bundle b);
}
