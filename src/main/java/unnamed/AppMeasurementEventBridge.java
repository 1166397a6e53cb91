/*
 * Forwards each event to a remote listener and catches a RemoteException from it, so the failure
 * is logged through the owning service's runtime rather than thrown back to the caller.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.measurement.internal.AppMeasurementDynamiteService;

public final class AppMeasurementEventBridge implements MeasurementEventListener {
    public final AppMeasurementDynamiteService bridge;
    public final RemoteEventListener listener;

    public AppMeasurementEventBridge(AppMeasurementDynamiteService bridge, RemoteEventListener listener) {
        this.bridge = bridge;
        this.listener = listener;
    }

    @Override
    public final void onEvent(String origin, String name, Bundle data, long timestamp) {
        try {
            this.listener.onEvent(origin, name, data, timestamp);
        } catch (RemoteException e) {
            // Without a runtime on the service, the failure is dropped. The logger is initialized
            // before its error channel is used.
            MeasurementRuntime runtime = this.bridge.c;
            if (runtime != null) {
                MeasurementLogger logger = runtime.logger;
                MeasurementRuntime.ensureInitialized(logger);
                logger.errorChannel.log(e, "Event listener threw exception");
            }

        }
    }
}
