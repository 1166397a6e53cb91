// Declarations only: stands for core AutoScrollHelper's ScrollAnimationRunnable owner.
package unnamed;

public class FlingState {
    public boolean flinging;
    public boolean pendingStart;
    public boolean pendingCancel;
    public FlingScroller scroller;
    public ScrollableView view;
    public ScrollableView scrollTarget;

    public boolean canFling() {
        throw new UnsupportedOperationException();
    }
}
