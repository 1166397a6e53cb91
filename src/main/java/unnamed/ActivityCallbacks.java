/*
 * Keeps the ActivityTracker's count of started activities in step with the lifecycle and drives
 * the GPS hub from it. The start that lifts the count from zero cancels the delayed switch-off and
 * starts the hub, and the stop that brings it back to zero posts the switch-off again. Every kind
 * takes the same tracker branch.
 */
package unnamed;

import android.app.Activity;

/**
 * Activity lifecycle callbacks. Kind 0 serves an ActivityTracker: the first started activity
 * cancels a pending GPS switch-off and starts the GPS hub; the last stopped one schedules the
 * switch-off.
 */
public final class ActivityCallbacks extends CallbacksBase {
    public final Object owner;
    public final byte kind;

    public ActivityCallbacks(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        switch (this.kind) {
            default: {
                ActivityTracker tracker = (ActivityTracker) this.owner;
                // Post-increment means the test sees the count from before this start, so only the
                // step from 0 to 1 acts.
                if (tracker.startedCount++ == 0) {
                    tracker.handler.removeCallbacks(tracker.stopTask);
                    GpsHub.getInstance(activity).start();
                }
                return;
            }
        }
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        switch (this.kind) {
            default: {
                ActivityTracker tracker = (ActivityTracker) this.owner;
                // The positive check keeps a stop with no matching start from driving the count
                // below zero.
                if (tracker.startedCount > 0 && --tracker.startedCount == 0) {
                    tracker.handler.postDelayed(tracker.stopTask, ActivityTracker.STOP_DELAY_MS);
                }
                return;
            }
        }
    }
}
