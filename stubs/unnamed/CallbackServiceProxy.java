// Declarations only: stands for a gms-base callback service proxy.
package unnamed;

public class CallbackServiceProxy extends ServiceProxy {
}
