// Declarations only: stands for a settable future result.
package unnamed;

public class SettableResult extends Settable {
}
