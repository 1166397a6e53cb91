// Declarations only: stands for the gms measurement UserAttributeParcel (zzpm).
package unnamed;

public class UserPropertyParcel {
}
