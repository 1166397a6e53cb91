// Declarations only: stands for kotlinx/protobuf sun.misc.Unsafe holder.
package unnamed;

import sun.misc.Unsafe;

public final class Unsafe2 {
    public static Unsafe unsafe;
}
