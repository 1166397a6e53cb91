/*
 * Runnable that packs an owner, an int and a payload and runs one of eight jobs chosen by the
 * opcode. The jobs are delivering or parking an activity result, reporting an IntentSender failure
 * as a result intent, handing loaded sessions to the history screen, reporting a GNSS failure, and
 * four session database writes. Owner and payload are cast to the chosen job's types, so
 * mismatched arguments throw ClassCastException when run. The two constructors differ only in
 * argument order.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;

import com.quadatix.positionrecorder.HistoryActivity;
import com.quadatix.positionrecorder.LocationDatabase;
import com.quadatix.positionrecorder.LocationService;

import java.util.List;
import java.util.concurrent.Executor;

public final class DispatchTask implements Runnable {
    public final byte type;
    public final Object owner;
    public final int index;
    public final Object payload;

    public DispatchTask(Object requester, int requestCode, Object payload, byte opcode) {
        this.type = opcode;
        this.owner = requester;
        this.index = requestCode;
        this.payload = payload;
    }

    @Override
    public final void run() {
        final int requestCode;
        switch (this.type) {
            case 0:
                final ResultDispatcher dispatcher = (ResultDispatcher) this.owner;
                requestCode = this.index;
                final Object rawValue = ((ResultBox) this.payload).value;
                
                // Request codes with no registered key are ignored.
                final String key = (String) dispatcher.rcToKey.get(requestCode);
                if (key != null) {
                    final CallbackAndContract entry = (CallbackAndContract) dispatcher.keyToCallback.get(key);
                    final ResultCallback cb = entry != null ? entry.callback : null;
                    
                    // With no live callback the raw value is parked in parsedPendingResults under
                    // the key, after any entry in pendingResults is dropped.
                    if (cb == null) {
                        dispatcher.pendingResults.remove(key);
                        dispatcher.parsedPendingResults.put(key, rawValue);
                    } else {
                        final ResultCallback callback = entry.callback;
                         // The callback fires only if the key was still in launchedKeys; remove
                         // both checks and clears it, so a second result for the same launch is
                         // not delivered.
                         if (dispatcher.launchedKeys.remove(key)) {
                             callback.onResult(rawValue);
                         }
                    }
                }
                return;
            case 1:
                final ResultDispatcher dispatcher2 = (ResultDispatcher) this.owner;
                requestCode = this.index;
                final IntentSender.SendIntentException exception = (IntentSender.SendIntentException) this.payload;
                // Result code 0 is Activity.RESULT_CANCELED; the exception travels as an extra of
                // an intent carrying the intent-sender-request action.
                dispatcher2.checkRecordWork(
                        requestCode, 
                        0, 
                        new Intent().setAction("androidx.activity.result.contract.action.INTENT_SENDER_REQUEST").putExtra("androidx.activity.result.contract.extra.SEND_INTENT_EXCEPTION", exception));
                return;
            case 2:
                final HistoryActivity activity = (HistoryActivity) this.owner;
                requestCode = this.index;
                final List sessions = (List) this.payload;
                
                
                // Results that arrive after the history screen is finishing or destroyed are
                // dropped.
                if (activity.isFinishing() || activity.isDestroyed()) {
                    return;
                }
                activity.ongoingSessionId = requestCode;
                activity.sessions = sessions;
                activity.refreshList(true);
                return;
            case 3:
                final GnssListenerHolder gnssHolder = (GnssListenerHolder) this.owner;
                final Executor payloadExecutor = (Executor) this.payload;
                requestCode = this.index;
                // Reference comparison: the failure is reported only while the holder is still
                // bound to the executor this task was created for.
                if (gnssHolder.executor == payloadExecutor) {
                     gnssHolder.listener.onFailure(requestCode);
                }
                return;
            case 4:
                final LocationService service = (LocationService) this.owner;
                requestCode = this.index;
                final String newLabel = (String) this.payload;
                
                final SessionStore store = LocationDatabase.getInstance(service).locationDao();
                
                final SessionRecord currentSession = store.findSession(requestCode);
                // Here index is the session id; an unknown id leaves the database unchanged.
                if (currentSession != null) {
                    currentSession.endPlace = newLabel;
                    store.update(currentSession);
                }
                return;
            case 5:
                final LocationService service2 = (LocationService) this.owner;
                requestCode = this.index;
                final SessionRecord saveRecord = (SessionRecord) this.payload;
                
                final SessionStore store2 = LocationDatabase.getInstance(service2).locationDao();
                
                // Both queries go through QueryRunner with the same flags, the location query for
                // the id before the session query for the record.
                QueryRunner.run((BaseDatabase) store2.database, false, true, new LocationQuery(requestCode, (byte) 0));
                QueryRunner.run((BaseDatabase) store2.database, false, true, new SessionQuery(store2, saveRecord, (byte) 1));
                return;
            case 6:
                final Context context = (Context) this.owner;
                requestCode = this.index;
                final MapBackground background = (MapBackground) this.payload;
                
                final SessionStore store3 = LocationDatabase.getInstance(context).locationDao();
                // The background is stored as its getCode() value on the session with id index.
                QueryRunner.run((BaseDatabase) store3.database, false, true, new SessionFieldUpdate(requestCode, background.getCode()));
                return;
            default:
                final TrackListAdapter adapter = (TrackListAdapter) this.owner;
                final SessionRecord record = (SessionRecord) this.payload;
                requestCode = this.index;
                
                final SessionStore adapterStore = LocationDatabase.getInstance(adapter.activity).locationDao();
                // The record is written on this thread before the adapter task is posted with the
                // list index, so the post happens only after update returns.
                adapterStore.update(record);

                BackgroundExecutor.post(new AdapterUpdateTask(adapter, requestCode, (byte) 1));
                return;
        }
    }

    public DispatchTask(Object requester, Object payload, int requestCode, byte opcode) {
        this.type = opcode;
        this.owner = requester;
        this.payload = payload;
        this.index = requestCode;
    }
}
