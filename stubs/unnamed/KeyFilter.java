// Declarations only: stands for kotlin's CoroutineContext.Key.
package unnamed;

public interface KeyFilter {
}
