/*
 * Adds nothing to SessionRecord and is built from a stored row through the copy constructor.
 */
package unnamed;

/** The session a restarted LocationService carries on with, copied from the stored row. */
public class RecordingSession extends SessionRecord {
    public RecordingSession(SessionRecord stored) {
        super(stored);
    }
}
