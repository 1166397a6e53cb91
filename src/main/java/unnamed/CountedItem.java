/*
 * An item that can report its size as an int.
 */
package unnamed;

public interface CountedItem extends ItemBase {
    int size();
}
