/*
 * Runs as a posted Runnable that only touches the adapter, so it belongs on the UI thread.
 */
package unnamed;

/**
 * Redraws one history row on the UI thread once its session is saved; a negative index (the row
 * is gone) does nothing.
 */
public final class AdapterUpdateTask implements Runnable {
    public final TrackListAdapter adapter;
    public final int index;
    public final byte kind;

    public AdapterUpdateTask(TrackListAdapter adapter, int index, byte kind) {
        this.adapter = adapter;
        this.index = index;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (index >= 0) {
            // Rebinds that one row instead of the whole list.
            adapter.notifyItemChanged(index);
        }
    }
}
