// Declarations only: stands for firebase-components' provided value.
package unnamed;

public interface ResultValue {
    Object get();
}
