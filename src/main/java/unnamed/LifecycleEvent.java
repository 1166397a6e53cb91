/*
 * Lists lifecycle events and maps each, except ON_ANY, to the LifecycleState it leads to. A shared
 * LifecycleEventCompanion instance sits in a static field.
 */
package unnamed;

public enum LifecycleEvent {
    ON_CREATE,
    ON_START,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY,
    ON_ANY;

    /**
     * Returns the state reached after this event; {@link #ON_ANY} has none.
     */
    public final LifecycleState getTargetState() {
        switch (this) {
            case ON_CREATE:
                return LifecycleState.CREATED;
            // ON_STOP lands on CREATED and ON_PAUSE on STARTED, the same states that ON_CREATE and
            // ON_START reach.
            case ON_STOP:
                return LifecycleState.CREATED;
            case ON_START:
                return LifecycleState.STARTED;
            case ON_PAUSE:
                return LifecycleState.STARTED;
            case ON_RESUME:
                return LifecycleState.RESUMED;
            case ON_DESTROY:
                return LifecycleState.DESTROYED;
            default:
                // ON_ANY reaches this branch, so callers must not ask it for a target state.
                throw new IllegalArgumentException(this + " has no target state");
        }
    }

    public final static LifecycleEventCompanion Companion = new LifecycleEventCompanion();
}
