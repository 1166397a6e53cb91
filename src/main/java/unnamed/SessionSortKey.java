/*
 * Maps a session to false when its id equals ongoingId and to true otherwise, so an ascending sort
 * on this key moves the ongoing session to the front.
 */
package unnamed;

import java.util.function.Function;

/**
 * Sort key that puts the session being recorded first (false sorts before true).
 */
public final class SessionSortKey implements Function<Object, Boolean> {
    public final int ongoingId;

    public SessionSortKey(int ongoingId) {
        this.ongoingId = ongoingId;
    }

    @Override
    public final Boolean apply(Object session) {
        return ((SessionRecord) session).id != ongoingId;
    }
}
