// Declarations only: stands for the firebase-sessions settings cache that applies an update.
package unnamed;

public class ConfigApplier {
    public SettingsUpdate latest;
    public boolean pendingReset;

    public void reset() {
        throw new UnsupportedOperationException();
    }

    public Object applyUpdate(Object payload, ConfigScope scope, CoroutineContinuation continuation) {
        throw new UnsupportedOperationException();
    }
}
