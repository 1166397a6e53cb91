// Declarations only: stands for a gms measurement shared flag value.
package unnamed;

public class SharedValue {
}
