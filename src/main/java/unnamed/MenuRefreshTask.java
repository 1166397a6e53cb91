/*
 * Runs one of two activity updates: action 0 invalidates the activity's options menu, and any
 * other byte calls ActivityActions.refresh on the same activity.
 */
package unnamed;

public final class MenuRefreshTask implements Runnable {
    public final byte action;
    public final ActivityHost activity;

    public MenuRefreshTask(ActivityHost activityHost, byte action) {
        this.action = action;
        this.activity = activityHost;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0:
                this.activity.invalidateOptionsMenu();
                return;
            default:
                ActivityActions.refresh(this.activity);
                return;
        }
    }
}
