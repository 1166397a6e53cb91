// Declarations only: stands for kotlinx.coroutines ConcurrentLinkedListNode (Segment).
package unnamed;

public class Node {
    public long depth;

    public boolean isDeleted() {
        throw new UnsupportedOperationException();
    }

    public void cleanup() {
        throw new UnsupportedOperationException();
    }
}
