// Declarations only: stands for kotlin's EmptyCoroutineContext.
package unnamed;

/**
 * Every method throws here, whereas kotlin's EmptyCoroutineContext returns initial, other, null or
 * itself.
 */
public final class EmptyResult implements ContextChain {
    public static final EmptyResult INSTANCE = new EmptyResult();

    @Override
    public Object fold(Object initial, NodeFactory operation) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ContextChain plus(ContextChain other) {
        throw new UnsupportedOperationException();
    }

    @Override
    public Entry get(KeyFilter key) {
        throw new UnsupportedOperationException();
    }

    @Override
    public ContextChain minusKey(KeyFilter key) {
        throw new UnsupportedOperationException();
    }
}
