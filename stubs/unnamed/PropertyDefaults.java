// Declarations only: stands for kotlinx.coroutines system property defaults (available processors).
package unnamed;

public final class PropertyDefaults {
    public static int availableProcessors;
}
