/*
 * Immutable pair of long values, both fixed by the constructor.
 */
package unnamed;

public final class LongPair {
    public final long first;
    public final long second;

    public LongPair(long firstValue, long secondValue) {
        this.first = firstValue;
        this.second = secondValue;
    }
}
