/*
 * Wraps one ListenerEntry as an element of the hub's listener list.
 */
package unnamed;

/** An element of the GPS hub's location listener list. */
public final class ListenerHolder {
    public final ListenerEntry entry;

    public ListenerHolder(ListenerEntry entry) {
        this.entry = entry;
    }
}
