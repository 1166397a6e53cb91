// Declarations only: stands for a gms measurement service proxy task.
package unnamed;

public class ProxyTask {
    public Object proxy;
}
