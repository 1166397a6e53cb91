/*
 * Wraps one Registration and nothing else, and the field is final, so an entry always refers to
 * the same registration.
 */
package unnamed;

/** An element of the GPS hub's sky (satellite status) listener list. */
public final class SkyListenerEntry {
    public final Registration registration;

    public SkyListenerEntry(Registration registration) {
        this.registration = registration;
    }
}
