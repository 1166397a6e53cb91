// Declarations only: stands for a play-services callback interface (implemented by
// AbstractCallbackBase).
package unnamed;

public interface CallbackTarget {
}
