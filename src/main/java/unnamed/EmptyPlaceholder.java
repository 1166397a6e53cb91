/*
 * Shared singleton subclass of CoreSupport with no state or behaviour of its own.
 */
package unnamed;

public final class EmptyPlaceholder extends CoreSupport {
    public static final EmptyPlaceholder INSTANCE = new EmptyPlaceholder();
}
