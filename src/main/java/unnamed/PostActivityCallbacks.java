/*
 * Per-activity post-start and post-resume hooks that report to the shared LifecycleHolder, the
 * counterpart of the pause and stop handling in ActivityLifecycleCallbacks.
 */
package unnamed;

import android.app.Activity;

public final class PostActivityCallbacks extends CallbacksBase {
    final LifecycleHolder holder;

    public PostActivityCallbacks(LifecycleHolder lifecycleHolder) {
        this.holder = lifecycleHolder;
    }

    @Override
    public void onActivityPostResumed(Activity activity) {
        activity.getClass();
        this.holder.dispatchResumed();
    }

    @Override
    public void onActivityPostStarted(Activity activity) {
        activity.getClass();
        LifecycleHolder lifecycleHolder = this.holder;
        int i = lifecycleHolder.startedCount + 1;
        lifecycleHolder.startedCount = i;
        // ON_START goes out only on the 0-to-1 start after an earlier ON_STOP, so extra starts do
        // not repeat it.
        if (i == 1 && lifecycleHolder.stopped) {
            lifecycleHolder.registry.handleLifecycleEvent(LifecycleEvent.ON_START);
            lifecycleHolder.stopped = false;
        }
    }
}
