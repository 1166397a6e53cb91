// Stand-in for androidx.lifecycle LifecycleOwner; the registry is the app's LifecycleRegistry.
package unnamed;

public interface LifecycleOwner {
    LifecycleRegistry getLifecycle();
}
