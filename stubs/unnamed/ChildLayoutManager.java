// Declarations only: stands for recyclerview's RecyclerView.LayoutManager as OrientationHelper's library half uses it.
package unnamed;

public class ChildLayoutManager {
}
