/*
 * Keeps a single owner object, fixed at construction, for a deferred action to use.
 */
package unnamed;

/**
 * Holds the object a deferred action belongs to (for the colour palette, the MapSettingsActivity).
 */
public class CacheAction {
    public final Object owner;

    public CacheAction(Object owner) {
        this.owner = owner;
    }
}
