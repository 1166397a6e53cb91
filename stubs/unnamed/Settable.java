// Declarations only: stands for a settable future (AbstractResolvableFuture).
package unnamed;

public class Settable extends FutureBase {
}
