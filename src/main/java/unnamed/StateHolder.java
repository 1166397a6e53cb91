/*
 * A singleton Getter whose get returns the supplier's instance, a SharedValue created when
 * INSTANCE is built; prefetch calls get, which first forces StateHolder's class initialisation.
 */
package unnamed;

public final class StateHolder implements Getter {
    public static final StateHolder INSTANCE = new StateHolder();
    public final ConstantSupplier stateHolder = new ConstantSupplier(new SharedValue());

    public StateHolder() {
    }

    public static final void prefetch() {
        INSTANCE.get();
    }

    @Override
    public final SharedValue get() {
        return (SharedValue) this.stateHolder.instance;
    }
}
