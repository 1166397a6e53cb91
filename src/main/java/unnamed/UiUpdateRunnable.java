/*
 * Runnable with three jobs chosen by type. Type 0 reports an elapsed time for a request key to the
 * request's Dispatcher unless its token is cancelled. Type 1 gives a new recording session its id
 * and starts recording on LocationService. Other types show a formatted byte count in an options
 * screen TextView. The first constructor always builds type 0.
 */
package unnamed;

import android.app.Activity;
import android.content.ContextWrapper;
import android.widget.TextView;

import com.quadatix.positionrecorder.LocationService;
import com.quadatix.positionrecorder.OptionsActivity;

public final class UiUpdateRunnable implements Runnable {
    public final byte type;
    public final Object owner;
    public final Object payload;
    public final long time;

    public UiUpdateRunnable(RequestHolder requestHolder, long elapsed, String requestKey) {
        this.type = 0;
        this.owner = requestHolder;
        this.time = elapsed;
        this.payload = requestKey;
    }

    @Override
    public final void run() {
        final String requestKey;
        switch (this.type) {
            case 0:
                final RequestHolder requestHolder = (RequestHolder) this.owner;
                final long elapsed = this.time;
                requestKey = (String) this.payload;
                
                final RequestState state = requestHolder.state;
                final Token token = state.token;
                // A null token counts as not cancelled.
                if (token == null || !token.cancelled.get()) {
                    final Dispatcher gate = (Dispatcher) state.bridge.target;
                    gate.writeLog(requestKey, elapsed);
                }
                return;
            case 1:
                final LocationService service = (LocationService) this.owner;
                final SessionRecord session = (SessionRecord) this.payload;
                
                // Dropped if the service is destroyed or now holds another session; the id arrives
                // in time and is narrowed to int.
                if (service.destroyed || service.session != session) {
                    return;
                }
                session.id = (int) this.time;
                // The new id is saved before recording starts, and the notification is refreshed
                // last.
                service.saveState();
                service.startRecording();
                service.updateNotification(null, true);
                return;
            default:
                final Activity optionsActivity = (OptionsActivity) this.owner;
                final TextView textView = (TextView) this.payload;
                // A destroyed activity's view is left alone.
                if (!optionsActivity.isDestroyed()) {
                    textView.setText("Used : ".concat(AppSupportUtils.formatByteSize(this.time)));
                }
                return;
        }
    }

    public UiUpdateRunnable(ContextWrapper contextWrapper, Object payload, long time, byte type) {
        this.type = type;
        this.owner = contextWrapper;
        this.payload = payload;
        this.time = time;
    }
}
