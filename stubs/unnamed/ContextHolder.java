// Declarations only: stands for a Dagger instance factory holding a context value.
package unnamed;

public class ContextHolder {
    public Object value;

    public ContextHolder(Object value, byte kind) {
    }
}
