/*
 * Pairs a location callback with an active flag. Clearing the flag mutes the callback without
 * removing it from the list.
 */
package unnamed;

/**
 * One location listener registered with the GPS hub: the callback and whether it currently
 * receives fixes (an inactive entry stays in the hub's list but gets nothing).
 */
public final class ListenerEntry {
    public final LocationCallback callback;
    public boolean active = true;

    public ListenerEntry(LocationCallback callback) {
        this.callback = callback;
    }
}
