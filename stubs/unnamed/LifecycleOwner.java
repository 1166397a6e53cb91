// Stand-in for androidx.lifecycle LifecycleOwner; the registry is the app's androidx.lifecycle.a.
package unnamed;

public interface LifecycleOwner {
    androidx.lifecycle.a getLifecycle();
}
