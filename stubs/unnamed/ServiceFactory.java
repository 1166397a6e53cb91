// Declarations only: stands for a Dagger provider of the measurement/transport component that
// ComponentFactory builds; only library fragments use it.
package unnamed;

public final class ServiceFactory implements Getter {
    public final Object first;
    public final Object second;
    public final Object third;
    public final byte kind;

    public ServiceFactory(Object first, Object second, Object third, byte kind) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public Object get() {
        throw new UnsupportedOperationException("library provider not part of this build");
    }
}
