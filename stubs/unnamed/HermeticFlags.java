// Declarations only: stands for phenotype HermeticFileOverrides lock holder.
package unnamed;

public final class HermeticFlags {
    public static final Object LOCK = new Object();
}
