// Stand-in for androidx.lifecycle LifecycleEventObserver.
package unnamed;

public interface StateChangeObserver {
    void onStateChanged(LifecycleOwner owner, LifecycleEvent event);
}
