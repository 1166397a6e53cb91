// Stand-in for the Supplier/Provider interface (javax.inject.Provider as Dagger and guava's
// shaded Suppliers use it) that several first-commit library fragments implement.
package unnamed;

public interface Getter {
    Object get();
}
