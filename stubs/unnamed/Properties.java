// Declarations only: stands for the gms measurement properties/config (zzaf).
package unnamed;

public class Properties {
    public void checkThread() {
        throw new UnsupportedOperationException();
    }

    public long getCount() {
        throw new UnsupportedOperationException();
    }

    public long getVersion() {
        throw new UnsupportedOperationException();
    }

    public boolean isValid(String packageName, Object flags) {
        throw new UnsupportedOperationException();
    }
}
