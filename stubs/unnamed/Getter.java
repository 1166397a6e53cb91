// Stand-in for the Supplier/Provider interface (javax.inject.Provider as Dagger and guava's
// shaded Suppliers use it) that several library fragments implement.
package unnamed;

public interface Getter {
    Object get();
}
