/*
 * Callback contract that receives a Bundle together with an accompanying string.
 */
package unnamed;

import android.os.Bundle;

public interface BundleReceiver {
    void receive(Bundle bundle, String str);
}
