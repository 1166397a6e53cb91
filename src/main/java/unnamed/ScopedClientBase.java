/*
 * Base for a service client that carries a fixed set of requested scopes. The constructor wraps
 * the connection and failure listeners and passes them with shared supervisor and availability
 * helpers to the parent client; the scope getters then return the stored set.
 */
package unnamed;

import android.accounts.Account;
import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Scope;

import java.util.Collections;
import java.util.Set;

public abstract class ScopedClientBase extends BaseServiceClient implements ServiceClient {
    public final Set scopes;

    public ScopedClientBase(Context context, Looper looper, int clientType, ClientConfig clientSettings, ConnectedListener connectionCallbacks, FailedConnectionListener connectionFailedListener) {
        // The listeners are wrapped before they are checked for null.
        super(context, looper, ClientSupervisor.getInstance(context), AvailabilityChecker.INSTANCE, clientType, new SideSheetHolder(connectionCallbacks, (byte) 9), new SessionTaskHandler(connectionFailedListener, (byte) 10), (String) clientSettings.packageName);
        Preconditions.checkNotNull(connectionCallbacks);
        Preconditions.checkNotNull(connectionFailedListener);
        Set<Scope> set = (Set<Scope>) clientSettings.allRequestedScopes;
        for (final Scope element : set) {
            if (!set.contains(element)) {
                ErrorReporter.reportError("Expanding scopes is not permitted, use implied scopes instead");
                throw null;
            }
        }
        this.scopes = set;
    }

    /**
     * Scopes are reported only when the client requires sign-in; otherwise the set is empty.
     */
    @Override
    public final Set getScopes() {
        if (this.requiresSignIn()) {
            return this.scopes;
        }
        return Collections.EMPTY_SET;
    }

    @Override
    public final Account getAccount() {
        return null;
    }

    /**
     * Always returns the full stored set, whether sign-in is required or not.
     */
    @Override
    public final Set getGrantedScopes() {
        return this.scopes;
    }
}
