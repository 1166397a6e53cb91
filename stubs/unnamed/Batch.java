// Declarations only: stands for the gms measurement upload batch token.
package unnamed;

public class Batch {
}
