// Declarations only: stands for kotlinx-coroutines' Android exception pre-handler, the one entry of
// ProviderRegistry's list.
package unnamed;

public final class DefaultProvider {
    public DefaultProvider() {
    }
}
