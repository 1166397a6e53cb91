// Declarations only: stands for the gms measurement service binder.
package unnamed;

public class ServiceBinder {
    public ServiceBinder(Config2 runtime, byte kind) {
    }

    public void init() {
        throw new UnsupportedOperationException();
    }
}
