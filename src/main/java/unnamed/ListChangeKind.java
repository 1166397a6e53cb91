/*
 * Three list change kinds: nothing, an addition or a removal.
 */
package unnamed;

public enum ListChangeKind {
    NO_OP,
    ADD,
    REMOVE;

    ListChangeKind() {
    }
}
