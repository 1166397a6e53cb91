/*
 * Runs one of two updates on a StateHolder: mode 0 promotes pending to current, and any other mode
 * clears pending. The target must be non-null at construction, and both constructor branches make
 * the same check.
 */
package unnamed;

import java.util.Objects;

public final class ResetTask implements Runnable {
    public final byte mode;
    public final StateHolder target;

    public ResetTask(StateHolder target, byte b) {
        this.mode = b;
        switch (b) {
            case 1:
                Objects.requireNonNull(target);
                this.target = target;
                return;
            default:
                Objects.requireNonNull(target);
                this.target = target;
                return;
        }
    }

    @Override
    public final void run() {
        byte b = this.mode;
        StateHolder stateHolder = this.target;
        switch (b) {
            case 0:
                // pending is copied, not cleared, so after mode 0 both fields refer to the same
                // value.
                stateHolder.current = stateHolder.pending;
                return;
            default:
                stateHolder.pending = null;
                return;
        }
    }
}
