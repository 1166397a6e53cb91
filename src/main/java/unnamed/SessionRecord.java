/*
 * A plain session row type that only adds constructors to TrackSession: an empty one for the DAO
 * to fill, and a copy constructor that hands the other row to TrackSession.
 */
package unnamed;

/**
 * The SessionEntity row the DAO reads and writes; its columns are the fields of TrackSession.
 */
public class SessionRecord extends TrackSession {
    public SessionRecord() {
    }

    public SessionRecord(SessionRecord other) {
        super(other);
    }

    /**
     * Library branch only (the sessions data store's replacement record, DispatchHandler kind 1):
     * the details and the two optional parts are not kept by this build.
     */
    public SessionRecord(Object sessionDetails, Object backgroundTime, Object processData) {
    }
}
