// Stand-in for androidx.lifecycle ReportFragment (the fragment that reports an activity's lifecycle
// before API 29). LEVEL is the static whose read triggers its class initialisation.
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.os.Build;
import android.os.Bundle;

public class Constants extends Fragment {
    public static final String TAG = "androidx.lifecycle.LifecycleDispatcher.report_fragment_tag";
    public static int LEVEL = 0;
    /** kotlin's Unit value, as the datastore suspend lambdas of the library branches name it. */
    public static final Object UNIT = new Object();

    /** Told of create/start/resume (used by the process lifecycle holder). */
    public interface InitListener {
        void onCreate();

        void onStart();

        void onResume();
    }

    public InitListener listener;

    public Constants() {
    }

    private void dispatch(LifecycleEvent event) {
        // From API 29 on, ActivitySetup's callbacks report the lifecycle instead.
        if (Build.VERSION.SDK_INT < 29) {
            ActivitySetup.dispatch(getActivity(), event);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (listener != null) listener.onCreate();
        dispatch(LifecycleEvent.ON_CREATE);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (listener != null) listener.onStart();
        dispatch(LifecycleEvent.ON_START);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (listener != null) listener.onResume();
        dispatch(LifecycleEvent.ON_RESUME);
    }

    @Override
    public void onPause() {
        super.onPause();
        dispatch(LifecycleEvent.ON_PAUSE);
    }

    @Override
    public void onStop() {
        super.onStop();
        dispatch(LifecycleEvent.ON_STOP);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dispatch(LifecycleEvent.ON_DESTROY);
        listener = null;
    }
}
