// Declarations only: stands for a Dagger-provided value.
package unnamed;

public class ProvidedValue {
}
