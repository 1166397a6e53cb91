// Declarations only: stands for a gms measurement phenotype flag (zzfj).
package unnamed;

public class ConfigFlag {
    public Object getValue(Object context) {
        throw new UnsupportedOperationException();
    }
}
