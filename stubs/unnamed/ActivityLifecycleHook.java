// Declarations only: stands for the lifecycle ProcessLifecycleOwner activity-callbacks hook (BackgroundTask library branch).
package unnamed;

import android.app.Activity;

public class ActivityLifecycleHook extends CallbacksBase {
    public ActivityLifecycleHook(Activity activity) {
    }
}
