// Declarations only: stands for gms-tasks continuation token.
package unnamed;

public class ContinuationToken {
}
