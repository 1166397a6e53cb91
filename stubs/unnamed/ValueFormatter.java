// Declarations only: stands for a kotlin Function1.
package unnamed;

public interface ValueFormatter {
    Object format(Object value);
}
