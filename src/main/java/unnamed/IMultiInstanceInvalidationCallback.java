/*
 * Binder callback interface that receives an array of invalidated table names; its descriptor
 * swaps '$' for '.' when the class loads.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IMultiInstanceInvalidationCallback extends IInterface {
    static final String DESCRIPTOR = "androidx$room$IMultiInstanceInvalidationCallback".replace('$', '.');

    void onInvalidation(String[] tables) throws RemoteException;
}
