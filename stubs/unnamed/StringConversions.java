// Declarations only: stands for kotlin's StringsKt base facade.
package unnamed;

public class StringConversions {
}
