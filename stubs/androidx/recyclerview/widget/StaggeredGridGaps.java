// Stand-in: an access point, in recyclerview's own package, to the real (package-private)
// StaggeredGridLayoutManager.checkForGaps() of recyclerview 1.1.0. A library branch of RetryTask
// (the manager's gap-check runnable) calls it. No behaviour of its own.
package androidx.recyclerview.widget;

public final class StaggeredGridGaps {
    private StaggeredGridGaps() {
    }

    public static boolean checkForGaps(StaggeredGridLayoutManager manager) {
        return manager.checkForGaps();
    }
}
