// Stand-in for androidx.lifecycle ProcessLifecycleOwner (not created by this app's start; its
// callbacks in ActivityLifecycleCallbacks/PostActivityCallbacks and BackgroundTask kind 12 use it).
package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class LifecycleHolder implements LifecycleOwner {
    public int startedCount;
    public int resumedCount;
    public boolean pauseSent = true;
    public boolean stopped = true;
    public boolean dispatchEnabled = true;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final LifecycleRegistry registry = new LifecycleRegistry(this);
    public final Runnable delayedStop = new BackgroundTask(this, (byte) 12);
    public final Constants.InitListener reportListener = new Constants.InitListener() {
        @Override
        public void onCreate() {
        }

        // Empty here, whereas ProcessLifecycleOwner's listener reports a start, which can send
        // ON_START.
        @Override
        public void onStart() {
        }

        @Override
        public void onResume() {
            dispatchResumed();
        }
    };

    @Override
    public LifecycleRegistry getLifecycle() {
        return registry;
    }

    public final void dispatchResumed() {
        resumedCount++;
        if (resumedCount == 1) {
            if (pauseSent) {
                registry.handleLifecycleEvent(LifecycleEvent.ON_RESUME);
                pauseSent = false;
            } else {
                handler.removeCallbacks(delayedStop);
            }
        }
    }
}
