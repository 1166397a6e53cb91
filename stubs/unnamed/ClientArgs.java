// Declarations only: stands for a gms measurement parcel argument (upload payload args).
package unnamed;

public class ClientArgs {
}
