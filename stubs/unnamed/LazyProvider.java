// Declarations only: stands for firebase-components' Lazy provider.
package unnamed;

public class LazyProvider {
    public static final Object UNSET = new Object();
    public Object value;
    public Resolver resolver;
}
