// Declarations only: stands for kotlin's Continuation (obfuscated name), as the coroutine fragments pass it.
package unnamed;

public interface el {
}
