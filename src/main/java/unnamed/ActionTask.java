/*
 * Runs one of two deferred actions chosen by a type byte, with the object it needs passed in
 * untyped. It either performs a back navigation on a back stack manager or takes a record screen
 * out of full-screen mode.
 */
package unnamed;

import com.quadatix.positionrecorder.RecordActivity;

/**
 * The type byte decides how task is cast in run, so the two must be given as a matching pair.
 */
public final class ActionTask extends FontProvider {
    public final byte type;
    public final Object task;

    public ActionTask(Object taskDetails, byte taskId) {
        this.type = taskId;
        this.task = taskDetails;
    }

    @Override
    public final void run() {
        byte type = this.type;
        Object taskDetails = this.task;
        switch (type) {
            // Pending actions are flushed first, so the back-stack check sees every queued
            // transaction.
            case 0:
                BackStackManager manager = (BackStackManager) taskDetails;
                manager.executePendingActions(true);
                // While the manager's back callback is enabled it pops its own stack; otherwise
                // the press goes on to the owner's back dispatcher.
                if (manager.backCallback.enabled)
                    manager.popBackStackImmediate();
                else {
                    manager.dispatcherOwner.getDispatcher().onBackPressed();
                }
                break;
            // Any type other than 0 expects task to be a RecordActivity.
            default:
                ((RecordActivity) taskDetails).setFullScreen(false);
                break;
        }
    }
}
