// Declarations only: stands for a gms/guava future holder.
package unnamed;

public class FutureHolder {
}
