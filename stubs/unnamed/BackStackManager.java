// Declarations only: stands for androidx.fragment's FragmentManager as its back callback
// (ActionTask kind 0) sees it. This app adds no fragments, so nothing creates it.
package unnamed;

public abstract class BackStackManager {
    /** The owner of the back dispatcher the manager hands unhandled presses to. */
    public interface DispatcherOwner {
        BackDispatcher getDispatcher();
    }

    public FontProvider backCallback;
    public DispatcherOwner dispatcherOwner;

    public abstract boolean executePendingActions(boolean allowStateLoss);

    public abstract boolean popBackStackImmediate();
}
