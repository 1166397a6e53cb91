// Declarations only: stands for the gms measurement scheduler (zzhc).
package unnamed;

public class Scheduler {
    public Object client;
    public Object flags;

    public boolean isActive() {
        throw new UnsupportedOperationException();
    }

    public boolean isEnabled(String packageName, Object flag) {
        throw new UnsupportedOperationException();
    }

    public long getLongFlag(String packageName, Object flag) {
        throw new UnsupportedOperationException();
    }

    public long getLong(String packageName, Object flag) {
        throw new UnsupportedOperationException();
    }
}
