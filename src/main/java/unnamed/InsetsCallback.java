/*
 * Holds an owner and a kind and forwards the end of a window insets animation to that owner;
 * InsetsHelper.apply calls onEnd from its platform callback.
 */
package unnamed;

import com.quadatix.positionrecorder.RecordActivity;

/**
 * Insets animation callbacks (InsetsHelper hands them to the platform from API 30 on). Kind 1
 * serves RecordActivity: when an insets animation (e.g. the keyboard) ends, the map buttons are
 * laid out again.
 */
public final class InsetsCallback {
    public final Object owner;
    public final byte kind;

    public InsetsCallback(Object owner, byte kind) {
        this.owner = owner;
        this.kind = kind;
    }

    /** An insets animation has ended. */
    public final void onEnd() {
        // Every kind takes the default branch, so owner must be a RecordActivity or the cast
        // throws ClassCastException.
        switch (this.kind) {
            default:
                ((RecordActivity) this.owner).layoutMapButtons();
                return;
        }
    }
}
