/*
 * Pairs a sky listener with an on/off flag.
 */
package unnamed;

/**
 * One sky (satellite status) listener registered with the GPS hub, and whether it currently
 * receives updates (an inactive registration stays in the list but gets nothing).
 */
public final class Registration {
    public final SkyListener listener;
    /**
     * Every registration starts active.
     */
    public boolean active = true;

    public Registration(SkyListener listener) {
        this.listener = listener;
    }
}
