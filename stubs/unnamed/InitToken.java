// Declarations only: stands for a gms measurement initialisation token.
package unnamed;

public class InitToken {
}
