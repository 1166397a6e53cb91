/*
 * Runs delayed or posted work for the recording screen. One class covers three jobs, chosen by
 * kind.
 */
package unnamed;

import android.os.SystemClock;
import android.view.View;

import com.quadatix.positionrecorder.RecordActivity;

/**
 * Runnables of the recording screen. 0: sizes the compact sky view once its parent is laid out.
 * 1: 45 s after leaving the screen, stops listening to the satellites unless the screen is back.
 * 2: new sensor values, shown on the instruments at most 4 times a second.
 */
public final class RecordTask implements Runnable {
    public final RecordActivity activity;
    public final byte kind;

    public RecordTask(RecordActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        RecordActivity activity = this.activity;
        // Posted work can outlive the activity, so nothing is done after it is destroyed.
        if (activity.isDestroyed()) {
            return;
        }
        switch (this.kind) {
            case 0: {
                // A hidden parent never gets a width, so waiting for it would never end.
                View parent = (View) activity.skyView.getParent();
                // If the parent is not shown, this run does nothing and is not posted again.
                if (parent.isShown()) {
                    activity.updateSkyView();
                }
                return;
            }
            case 1:
                // resumed is read when the 45 s delay ends, so returning to the screen within that
                // time keeps the satellite view running.
                if (!activity.resumed) {
                    Logger2.info("record screen left for 45 s : satellite view stopped");
                    activity.gpsStatus.stop();
                }
                return;
            default: {
                long now = SystemClock.elapsedRealtime();
                // With a 250 ms gap, values arriving at 1000 ms and 1100 ms show only the first.
                // The skipped update is dropped and not queued again. A null panel skips the
                // refresh without updating lastTapTime.
                if (activity.instrumentPanel != null && now - activity.lastTapTime >= 250L) {
                    activity.lastTapTime = now;
                    activity.instrumentPanel.refresh();
                }
            }
        }
    }
}
