/*
 * Singleton Getter that wraps one SharedState, created in the constructor, in a ConstantSupplier,
 * and returns that supplier's value on each get.
 */
package unnamed;

public final class SharedStateSupplier implements Getter {
   public static final SharedStateSupplier INSTANCE = new SharedStateSupplier();
   public final ConstantSupplier supplier;

   public SharedStateSupplier() {
      SharedState state = new SharedState();
      supplier = new ConstantSupplier(state);
   }

   @Override
   public final Object get() {
      return (SharedState)supplier.value;
   }
}
