// Stand-in for androidx.activity.OnBackPressedDispatcher: the last added enabled callback takes a
// back press, or else the activity's own handling runs.
package unnamed;

import java.util.ArrayDeque;
import java.util.Iterator;

/**
 * addCallback takes the callback first and the owner second, the reverse of androidx.activity's
 * addCallback(owner, callback).
 */
public final class BackDispatcher {
    private final Runnable fallback;
    private final ArrayDeque<FontProvider> callbacks = new ArrayDeque<>();

    public BackDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    /**
     * Adds the callback while the owner is started: it joins on ON_START, leaves on ON_STOP, and is
     * dropped for good on ON_DESTROY.
     */
    public final void addCallback(final FontProvider callback, LifecycleOwner owner) {
        final LifecycleRegistry lifecycle = owner.getLifecycle();
        if (lifecycle.getCurrentState() == LifecycleState.DESTROYED) return;
        final StateChangeObserver observer = new StateChangeObserver() {
            @Override
            public void onStateChanged(LifecycleOwner source, LifecycleEvent event) {
                if (event == LifecycleEvent.ON_START) {
                    callbacks.remove(callback);
                    callbacks.add(callback);
                } else if (event == LifecycleEvent.ON_STOP) {
                    callbacks.remove(callback);
                } else if (event == LifecycleEvent.ON_DESTROY) {
                    callback.remove();
                }
            }
        };
        callback.cancellables.add(new Runnable() {
            @Override
            public void run() {
                lifecycle.removeObserver(observer);
                callbacks.remove(callback);
                callback.cancellables.remove(this);
            }
        });
        lifecycle.addObserver(observer);
    }

    public final boolean hasEnabledCallbacks() {
        for (FontProvider callback : callbacks) {
            if (callback.enabled) return true;
        }
        return false;
    }

    public final void onBackPressed() {
        Iterator<FontProvider> iterator = callbacks.descendingIterator();
        while (iterator.hasNext()) {
            FontProvider callback = iterator.next();
            if (callback.enabled) {
                callback.run();
                return;
            }
        }
        if (fallback != null) fallback.run();
    }
}
