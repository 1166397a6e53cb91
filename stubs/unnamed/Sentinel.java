// Declarations only: stands for a kotlinx.coroutines Symbol.
package unnamed;

public class Sentinel {
}
