/*
 * Holds a clear and an encrypted byte array and compares, hashes and prints them by content rather
 * than by array identity.
 */
package unnamed;

import java.util.Arrays;

public final class ExperimentIds extends ExperimentIdsBase {
    public final byte[] clearBlob;
    public final byte[] encryptedBlob;

    public ExperimentIds(byte[] clearBlob, byte[] encryptedBlob) {
        this.clearBlob = clearBlob;
        this.encryptedBlob = encryptedBlob;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (o instanceof ExperimentIdsBase) {
            ExperimentIdsBase that = (ExperimentIdsBase)o;
            return Arrays.equals(this.clearBlob, ((ExperimentIds) that).clearBlob)
                    && Arrays.equals(this.encryptedBlob, ((ExperimentIds) that).encryptedBlob);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // The hash mixes both array hashes with the multiplier 1000003. With both arrays null,
        // each Arrays.hashCode gives 0, so the result is 1000003 * 1000003 in wrapping int
        // arithmetic.
        int result = 1;
        result *= 1000003;
        result ^= Arrays.hashCode(this.clearBlob);
        result *= 1000003;
        result ^= Arrays.hashCode(this.encryptedBlob);
        return result;
    }

    @Override
    public String toString() {
        return "ExperimentIds{"
                + "clearBlob=" + Arrays.toString(clearBlob)
                + ", encryptedBlob=" + Arrays.toString(encryptedBlob)
                + "}";
    }
}
