/*
 * Passes a remote binder, a name and a variant byte straight to its superclass.
 */
package unnamed;

import android.os.IBinder;

public final class BinderClient extends fb1 {
    public BinderClient(IBinder remote, String name, byte variant) {
        super(remote, name, variant);
    }
}
