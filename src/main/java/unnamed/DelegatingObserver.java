/*
 * Adapts a Kotlin Continuation into an observer. Values passed to onNext are wrapped as results
 * and sent through Logging.dispatch to the wrapped source. Errors passed to onError resume the
 * continuation directly with the wrapped cause.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public class DelegatingObserver extends BaseObserver implements SourceObserver {
    public final Continuation source;

    public DelegatingObserver(Continuation continuation, ContextChain context) {
        super(context, true);
        this.source = continuation;
    }

    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final SourceObserver getParent() {
        Continuation continuation = source;
        // The continuation is exposed as the parent only when it also implements SourceObserver;
        // otherwise null ends the parent chain.
        return continuation instanceof SourceObserver ? (SourceObserver) continuation : null;
    }

    @Override
    public void onNext(Object value) {
        Logging.dispatch(QueryRunner.wrap(source), Wrappers.toResult(value));
    }

    @Override
    public void onError(Object cause) {
        source.resumeWith(Wrappers.toResult(cause));
    }
}
