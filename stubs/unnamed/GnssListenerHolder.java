// Stand-in for androidx.core's pre-API-30 GNSS status transport (LocationManagerCompat). Declarations
// only: its callers are library branches that API 30 and up never reach.
package unnamed;

import java.util.concurrent.Executor;

public final class GnssListenerHolder {
    public Executor executor;
    public AppSupportUtils listener;
}
