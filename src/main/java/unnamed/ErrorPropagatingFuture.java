/*
 * Reports the failure of an observer to the shared exception handler for its context, instead of
 * handling the failure locally.
 */
package unnamed;

public class ErrorPropagatingFuture extends BaseObserver {
    /**
     * Always returns true, which tells the caller that the exception has been dealt with.
     */
    @Override
    public final boolean fail(Throwable exception) {
        FeatureFlags.handleException(context, exception);
        return true;
    }

    public ErrorPropagatingFuture(ContextChain context, boolean flag) {
        super(context, flag);
    }
}
