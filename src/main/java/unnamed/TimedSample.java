/*
 * Immutable value holding two longs named as a time and a duration in milliseconds, an enabled
 * flag and a ProtoRecord payload, all set in the constructor.
 */
package unnamed;

public final class TimedSample {
    public final long timeMillis;
    public final long durationMillis;
    public final boolean enabled;
    public final ProtoRecord payload;

    public TimedSample(long timeMillis, long durationMillis, boolean enabled,
            ProtoRecord payload) {
        this.timeMillis = timeMillis;
        this.durationMillis = durationMillis;
        this.enabled = enabled;
        this.payload = payload;
    }
}
