// Declarations only: stands for gms SafeParcelWriter tag holder.
package unnamed;

public final class ParcelUtil {
    public static Object tag;
}
