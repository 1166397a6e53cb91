/*
 * Binder proxy typed as RemoteApi; binder, interface token and opcode go unchanged to BinderProxy.
 */
package unnamed;

import android.os.IBinder;

public final class BinderProxy2 extends BinderProxy implements RemoteApi {
    public BinderProxy2(IBinder binder, String interfaceToken, byte opcode) {
        super(binder, interfaceToken, opcode);
    }
}
