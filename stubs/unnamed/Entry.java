// Declarations only: stands for kotlin's CoroutineContext.Element.
package unnamed;

public interface Entry extends ContextChain {
    KeyFilter getKey();
}
