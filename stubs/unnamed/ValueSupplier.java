// Declarations only: stands for a Dagger/guava Supplier.
package unnamed;

public interface ValueSupplier {
    Object get();
}
