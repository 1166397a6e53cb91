/*
 * Keeps started and resumed activity counts in a shared LifecycleHolder and turns them into
 * lifecycle events. Pre-create registers a PostActivityCallbacks on each activity to raise the
 * counts. Pause and stop here lower them: the holder's delayed stop task is posted when no
 * activity is resumed, and ON_STOP is sent when none is started. Below API 29 the holder's report
 * listener is set on each activity's report fragment instead.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;

public final class ActivityLifecycleCallbacks extends CallbacksBase {
    final LifecycleHolder holder;

    public ActivityLifecycleCallbacks(LifecycleHolder lifecycleHolder) {
        this.holder = lifecycleHolder;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        activity.getClass();
        if (Build.VERSION.SDK_INT < 29) {
            int i = Constants.LEVEL;
            // The tagged fragment must exist: getClass() throws NullPointerException if the lookup
            // returns null.
            Fragment reportFragment = activity.getFragmentManager().findFragmentByTag("androidx.lifecycle.LifecycleDispatcher.report_fragment_tag");
            reportFragment.getClass();
            ((Constants) reportFragment).listener = this.holder.reportListener;
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        activity.getClass();
        LifecycleHolder lifecycleHolder = this.holder;
        int count = lifecycleHolder.resumedCount - 1;
        lifecycleHolder.resumedCount = count;
        if (count == 0) {
            Handler handler = lifecycleHolder.handler;
            handler.getClass();
            handler.postDelayed(lifecycleHolder.delayedStop, 700);
        }
    }

    @Override
    public void onActivityPreCreated(Activity activity, Bundle bundle) {
        activity.getClass();
        ActivityCallbackRegistrar.register(activity, new PostActivityCallbacks(this.holder));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        activity.getClass();
        LifecycleHolder lifecycleHolder = this.holder;
        int count = lifecycleHolder.startedCount - 1;
        lifecycleHolder.startedCount = count;
        // Setting stopped lets the next first start send ON_START again.
        if (count == 0 && lifecycleHolder.dispatchEnabled) {
            lifecycleHolder.registry.handleLifecycleEvent(LifecycleEvent.ON_STOP);
            lifecycleHolder.stopped = true;
        }
    }
}
