// Stand-in (declarations only) for the dependency-injection Provider interface that library
// suppliers (ProviderHolderSupplier) implement.
package unnamed;

public interface Provider {
    Object get();
}
