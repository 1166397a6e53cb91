/*
 * Extracts startTime from a SessionRecord so that sessions can be ordered by when they started.
 * Any other element type throws ClassCastException.
 */
package unnamed;

import java.util.function.ToLongFunction;

/**
 * Sort key: the session's start time.
 */
public final class SessionTimeKey implements ToLongFunction<Object> {
    @Override
    public final long applyAsLong(Object session) {
        return ((SessionRecord) session).startTime;
    }
}
