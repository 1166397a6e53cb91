// Stand-in for androidx.lifecycle ReportFragment.injectIfNeededIn: feeds an activity's lifecycle
// into its registry (LifecycleRegistry).
package unnamed;

import android.app.Activity;
import android.app.FragmentManager;
import android.os.Build;
import android.os.Bundle;

public final class ActivitySetup {
    private ActivitySetup() {
    }

    public static void install(Activity activity) {
        if (Build.VERSION.SDK_INT >= 29) {
            activity.registerActivityLifecycleCallbacks(new LifecycleCallbacks());
        }
        FragmentManager manager = activity.getFragmentManager();
        if (manager.findFragmentByTag(Constants.TAG) == null) {
            manager.beginTransaction().add(new Constants(), Constants.TAG).commit();
            manager.executePendingTransactions();
        }
    }

    static void dispatch(Activity activity, LifecycleEvent event) {
        if (activity instanceof LifecycleOwner) {
            ((LifecycleOwner) activity).getLifecycle().handleLifecycleEvent(event);
        }
    }

    /** Reports the activity's lifecycle on API 29 and later. */
    static final class LifecycleCallbacks extends CallbacksBase {
        @Override
        public void onActivityPostCreated(Activity activity, Bundle savedInstanceState) {
            dispatch(activity, LifecycleEvent.ON_CREATE);
        }

        @Override
        public void onActivityPostStarted(Activity activity) {
            dispatch(activity, LifecycleEvent.ON_START);
        }

        @Override
        public void onActivityPostResumed(Activity activity) {
            dispatch(activity, LifecycleEvent.ON_RESUME);
        }

        @Override
        public void onActivityPrePaused(Activity activity) {
            dispatch(activity, LifecycleEvent.ON_PAUSE);
        }

        @Override
        public void onActivityPreStopped(Activity activity) {
            dispatch(activity, LifecycleEvent.ON_STOP);
        }

        @Override
        public void onActivityPreDestroyed(Activity activity) {
            dispatch(activity, LifecycleEvent.ON_DESTROY);
        }
    }
}
