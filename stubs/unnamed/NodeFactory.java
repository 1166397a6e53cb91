// Declarations only: stands for a kotlin Function2 (segment factory / fold operation).
package unnamed;

public interface NodeFactory {
    default Object create(long depth, Object previous) {
        throw new UnsupportedOperationException();
    }

    default Object invoke(Object first, Object second) {
        throw new UnsupportedOperationException();
    }
}
