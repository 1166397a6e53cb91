// Declarations only: stands for a kotlin Function0.
package unnamed;

public interface ValueFactory2 {
    Object create();
}
