/*
 * Immutable holder that pairs a BaseParcelable source with a label and a long timestamp, all set
 * once by the constructor.
 */
package unnamed;

public final class Reading {
    public final BaseParcelable source;
    public final String label;
    public final long timestamp;

    public Reading(BaseParcelable source, String label, long timestamp) {
        this.source = source;
        this.label = label;
        this.timestamp = timestamp;
    }
}
