/*
 * A plain holder: the service, the session id the address belongs to, and the kind that picks
 * start or end place.
 */
package unnamed;

import com.quadatix.positionrecorder.LocationService;

/**
 * Says where a resolved address goes (TaskRunnable kind 10): kind 0 is the start place of the
 * session being recorded, any other kind the end place of a stopped session.
 */
public final class AddressCallback {
    public final LocationService service;
    public final int sessionId;
    public final byte kind;

    public AddressCallback(LocationService service, int sessionId, byte kind) {
        this.service = service;
        this.sessionId = sessionId;
        this.kind = kind;
    }
}
