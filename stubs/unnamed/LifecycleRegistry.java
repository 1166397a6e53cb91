// Stand-in for androidx.lifecycle LifecycleRegistry over the app's lifecycle types. Written for this app.
package unnamed;

import android.os.Looper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class LifecycleRegistry {
    private final WeakReference<LifecycleOwner> owner;
    private final List<Entry> observers = new ArrayList<>();
    private LifecycleState state = LifecycleState.INITIALIZED;

    private static final class Entry {
        final StateChangeObserver observer;
        LifecycleState state;

        Entry(StateChangeObserver observer, LifecycleState state) {
            this.observer = observer;
            this.state = state;
        }
    }

    public LifecycleRegistry(LifecycleOwner owner) {
        this.owner = new WeakReference<>(owner);
    }

    /** Throws when not called on the main thread. */
    public final void enforceMainThreadIfNeeded(String method) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Method " + method + " must be called on the main thread");
        }
    }

    /** Handles a lifecycle event: moves to the event's target state. */
    public final void handleLifecycleEvent(LifecycleEvent event) {
        enforceMainThreadIfNeeded("handleLifecycleEvent");
        moveTo(event.getTargetState());
    }

    /** Sets the current state. */
    public final void setCurrentState(LifecycleState newState) {
        enforceMainThreadIfNeeded("setCurrentState");
        moveTo(newState);
    }

    public final LifecycleState getCurrentState() {
        return state;
    }

    public final void addObserver(StateChangeObserver observer) {
        enforceMainThreadIfNeeded("addObserver");
        for (Entry entry : observers) {
            if (entry.observer == observer) return;
        }
        Entry entry = new Entry(observer, state == LifecycleState.DESTROYED ? LifecycleState.DESTROYED : LifecycleState.INITIALIZED);
        observers.add(entry);
        LifecycleOwner lifecycleOwner = owner.get();
        if (lifecycleOwner == null) return;
        // Replays the up events until the observer reaches the current state.
        while (entry.state.compareTo(state) < 0 && observers.contains(entry)) {
            LifecycleEvent event = LifecycleEvent.Companion.upFrom(entry.state);
            if (event == null) break;
            entry.state = event.getTargetState();
            entry.observer.onStateChanged(lifecycleOwner, event);
        }
    }

    public final void removeObserver(StateChangeObserver observer) {
        enforceMainThreadIfNeeded("removeObserver");
        for (int i = 0; i < observers.size(); i++) {
            if (observers.get(i).observer == observer) {
                observers.remove(i);
                return;
            }
        }
    }

    private void moveTo(LifecycleState next) {
        if (state == next) return;
        if (state == LifecycleState.INITIALIZED && next == LifecycleState.DESTROYED) {
            throw new IllegalStateException("no event down from " + state + " in component " + owner.get());
        }
        state = next;
        // A state change made inside an observer callback runs its own nested sync at once,
        // whereas androidx's LifecycleRegistry flags it and resyncs after the running pass.
        sync();
        if (state == LifecycleState.DESTROYED) {
            observers.clear();
        }
    }

    private void sync() {
        LifecycleOwner lifecycleOwner = owner.get();
        // An owner that has been collected makes every event a silent no-op here, whereas
        // androidx's LifecycleRegistry throws IllegalStateException.
        if (lifecycleOwner == null) return;
        // Down events go to the observers in reverse order of addition.
        for (int i = observers.size() - 1; i >= 0; i--) {
            if (i >= observers.size()) continue;
            Entry entry = observers.get(i);
            while (entry.state.compareTo(state) > 0 && observers.contains(entry)) {
                LifecycleEvent event = LifecycleEvent.Companion.downFrom(entry.state);
                if (event == null) break;
                entry.state = event.getTargetState();
                entry.observer.onStateChanged(lifecycleOwner, event);
            }
        }
        // Up events go in order of addition.
        for (Entry entry : new ArrayList<>(observers)) {
            while (entry.state.compareTo(state) < 0 && observers.contains(entry)) {
                LifecycleEvent event = LifecycleEvent.Companion.upFrom(entry.state);
                if (event == null) break;
                entry.state = event.getTargetState();
                entry.observer.onStateChanged(lifecycleOwner, event);
            }
        }
    }
}
