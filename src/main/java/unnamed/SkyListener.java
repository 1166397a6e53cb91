/*
 * A single-method callback that is called once per dispatched status event, with that event.
 */
package unnamed;

/**
 * Receives each satellite status update the GPS hub dispatches to its active listeners.
 */
public interface SkyListener {
    void onSkyUpdate(GnssStatusEvent event);
}
