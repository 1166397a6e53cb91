/*
 * Runs on the UI thread once log files have been deleted: it reports the count, then hands a new
 * measurement to the background executor.
 */
package unnamed;

import com.quadatix.positionrecorder.OptionsActivity;

/**
 * After the log files were deleted (UI thread): tells how many, then measures the logs again.
 */
public final class OptionsCountUpdate implements Runnable {
    public final OptionsActivity activity;
    public final int deleted;
    public final byte kind;

    public OptionsCountUpdate(OptionsActivity activity, int deleted, byte kind) {
        this.activity = activity;
        this.deleted = deleted;
        this.kind = kind;
    }

    @Override
    public final void run() {
        Logger2.show(0, deleted + " log file(s) deleted");
        // The new CacheTask runs on BackgroundExecutor, so the measuring happens off the UI
        // thread.
        BackgroundExecutor.execute(new CacheTask(activity, (byte) 0));
    }
}
