// Declarations only: stands for kotlin's CoroutineContext that datastore's collector switches to.
package unnamed;

public interface DispatchContext {
}
