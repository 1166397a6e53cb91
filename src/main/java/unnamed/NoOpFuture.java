/*
 * Do-nothing future and provider: it returns itself as its own future, ignores any exception set
 * on it, and discards log calls.
 */
package unnamed;

public final class NoOpFuture implements FutureProvider, FutureApi {
    @Override // unnamed.FutureApi
    public final FutureApi setException(Throwable th) {
        return this;
    }

    @Override // unnamed.FutureProvider
    public final FutureApi getFuture() {
        return this;
    }

    @Override // unnamed.FutureProvider
    public final void log(String str, Object[] args) {
    }
}
