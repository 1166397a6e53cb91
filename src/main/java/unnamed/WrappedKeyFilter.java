package unnamed;

public final class WrappedKeyFilter implements KeyFilter {
    public final ValueFormatter converter;
    public final KeyFilter delegate;

    public WrappedKeyFilter(KeyFilter delegate, ValueFormatter converter) {
        delegate.getClass();
        this.converter = converter;
        // Unwrap nested wrappers so the delegate is always the innermost filter
        this.delegate = (delegate instanceof WrappedKeyFilter) ? ((WrappedKeyFilter) delegate).delegate : delegate;
    }
}
