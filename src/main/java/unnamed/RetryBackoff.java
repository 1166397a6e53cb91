/*
 * Computes the next retry time as exponential backoff, starting from a configured initial delay
 * and capped at a maximum.
 */
package unnamed;

public final class RetryBackoff {
    public final Config2 policy;
    public long nextTimeMillis;
    public int attempts;

    public RetryBackoff(Config2 retryPolicy) {
        policy = retryPolicy;
        attempts = 1;
        nextTimeMillis = computeNextTime();
    }

    public final long computeNextTime() {
        Config2 policy = this.policy;
        bk1.h(policy);
        long delay = ((Long) RetryConstants.INITIAL_BACKOFF.get(null)).longValue();
        long maxDelay = ((Long) RetryConstants.MAX_BACKOFF.get(null)).longValue();
        // The delay doubles once for each attempt after the first. With attempts at 3 and an
        // initial delay of 1000 ms, it becomes 4000 ms unless the cap stops it sooner.
        for (int attempt = 1; attempt < attempts; attempt++) {
            delay += delay;
            if (delay >= maxDelay) {
                break;
            }
        }
        policy.clock().getClass();
        // The result is an absolute wall-clock time in milliseconds, not a duration.
        return Math.min(delay, maxDelay) + System.currentTimeMillis();
    }
}
