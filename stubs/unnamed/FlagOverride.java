// Declarations only: stands for gms phenotype FlagOverride parcelable.
package unnamed;

public class FlagOverride {
    public void appendTo(StringBuilder builder) {
        throw new UnsupportedOperationException();
    }
}
