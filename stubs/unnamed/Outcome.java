// Declarations only: stands for a gms-base API call result.
package unnamed;

public class Outcome {
}
