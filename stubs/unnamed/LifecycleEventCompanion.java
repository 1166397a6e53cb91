// Stand-in for androidx.lifecycle Lifecycle.Event.Companion: the event that leads from or to a state.
package unnamed;

public final class LifecycleEventCompanion {

    public final LifecycleEvent downFrom(LifecycleState state) {
        switch (state) {
            case CREATED:
                return LifecycleEvent.ON_DESTROY;
            case STARTED:
                return LifecycleEvent.ON_STOP;
            case RESUMED:
                return LifecycleEvent.ON_PAUSE;
            default:
                return null;
        }
    }

    public final LifecycleEvent downTo(LifecycleState state) {
        switch (state) {
            case DESTROYED:
                return LifecycleEvent.ON_DESTROY;
            case CREATED:
                return LifecycleEvent.ON_STOP;
            case STARTED:
                return LifecycleEvent.ON_PAUSE;
            default:
                return null;
        }
    }

    public final LifecycleEvent upFrom(LifecycleState state) {
        switch (state) {
            case INITIALIZED:
                return LifecycleEvent.ON_CREATE;
            case CREATED:
                return LifecycleEvent.ON_START;
            case STARTED:
                return LifecycleEvent.ON_RESUME;
            default:
                return null;
        }
    }

    public final LifecycleEvent upTo(LifecycleState state) {
        switch (state) {
            case CREATED:
                return LifecycleEvent.ON_CREATE;
            case STARTED:
                return LifecycleEvent.ON_START;
            case RESUMED:
                return LifecycleEvent.ON_RESUME;
            default:
                return null;
        }
    }
}
