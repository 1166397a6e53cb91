// Declarations only: stands for the gms measurement long SharedPreferences entry.
package unnamed;

public class LongPreference {
    public long get() {
        throw new UnsupportedOperationException();
    }

    public void set(long value) {
        throw new UnsupportedOperationException();
    }
}
