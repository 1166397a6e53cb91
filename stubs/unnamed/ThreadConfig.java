// Declarations only: stands for firebase-common's CustomThreadFactory config.
package unnamed;

import android.os.StrictMode;

public class ThreadConfig {
    public int priority;
    public StrictMode.ThreadPolicy policy;
}
