// Declarations only: stands for a kotlinx flow value holder.
package unnamed;

public class ValueHolder {
    public ValueHolder(Object value) {
    }
}
