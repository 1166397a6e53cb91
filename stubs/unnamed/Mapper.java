// Declarations only: stands for a kotlin/kotlinx internal function object.
package unnamed;

public class Mapper implements NodeFactory {
    public Mapper(byte kind) {
    }
}
