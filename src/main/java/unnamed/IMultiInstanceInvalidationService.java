/*
 * Binder interface whose descriptor b is the androidx Room service name, with '$' replaced by '.'.
 */
package unnamed;

import android.os.IInterface;

public interface IMultiInstanceInvalidationService extends IInterface
{
    public static final String b = "androidx$room$IMultiInstanceInvalidationService".replace('$', '.');

    void z(int id, String[] names);
}
