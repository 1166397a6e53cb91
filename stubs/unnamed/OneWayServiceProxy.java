// Declarations only: stands for a gms-base one-way service proxy.
package unnamed;

public class OneWayServiceProxy extends ServiceProxy {
}
