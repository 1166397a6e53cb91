/*
 * Computes retry delays from a clock and per-key settings. Objects are compared and hashed by
 * those two parts.
 */
package unnamed;

import java.util.HashMap;

public final class SchedulerConfig {
    public final Clock clock;
    public final HashMap values;

    public SchedulerConfig(Clock clock, HashMap values) {
        this.clock = clock;
        this.values = values;
    }

    /**
     * The backoff grows by a factor of three per attempt and is scaled up further when threshold
     * times attempt-1 is small. It is then floored at last minus now and capped at maxDelay. With
     * delta 1 and attempt 2: threshold is 2, factor is ln10000/ln2 ≈ 13.3, and the delay is about
     * 39. For attempt 1 the product is 0, its log is negative infinity, and factor falls back to
     * 1. A key missing from values throws NullPointerException.
     */
    public final long computeDelay(TransportKey key, long last, int attempt) {
        long now = this.clock.getTime();
        SchedulerValue value = (SchedulerValue) this.values.get(key);
        long threshold = value.delta > 1L ? value.delta : 2L;
        double factor = Math.max(1.0,
            Math.log(10000.0) / Math.log((double) (threshold * (long) (attempt - 1))));
        long minValueDelay = (long) (Math.pow(3.0, attempt - 1) * value.delta * factor);
        return Math.min(Math.max(minValueDelay, last - now), value.maxDelay);
    }

    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SchedulerConfig)) {
            return false;
        } else {
            SchedulerConfig other = (SchedulerConfig) obj;
            return this.clock.equals(other.clock) && this.values.equals(other.values);
        }
    }

    public final int hashCode() {
        return ((this.clock.hashCode() ^ 1000003) * 1000003) ^ this.values.hashCode();
    }

    public final String toString() {
        return "SchedulerConfig{clock=" + this.clock + ", values=" + this.values + "}";
    }
}
