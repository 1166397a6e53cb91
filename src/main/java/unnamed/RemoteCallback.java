/*
 * A binder interface with one notifyRemote call that can fail with RemoteException.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface RemoteCallback extends IInterface {
    void notifyRemote() throws RemoteException;
}
