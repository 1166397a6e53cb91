// Declarations only: stands for kotlinx.coroutines Unsafe field offsets of the concurrent linked list node.
package unnamed;

public final class FieldOffsets {
    public static long offset;
}
