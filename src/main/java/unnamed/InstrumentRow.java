/*
 * Plain holder pairing a relative height weight with the instrument ids of one row; the varargs
 * array is stored as given, so a caller passing its own array shares it.
 */
package unnamed;

/** One row of an instrument screen: the instrument ids (1 to 41, see ConstantsUtil) and the row's height weight. */
public final class InstrumentRow {
    public final int[] instrumentIds;
    public final int weight;

    public InstrumentRow(int weight, int... instrumentIds) {
        this.weight = weight;
        this.instrumentIds = instrumentIds;
    }
}
