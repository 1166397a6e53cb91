/*
 * Runs on a background thread. It fetches the session store, asks the adapter to resolve the place
 * text, and posts the result back to the adapter on the UI thread.
 */
package unnamed;

import com.quadatix.positionrecorder.LocationDatabase;

import java.io.IOException;

/**
 * Looks up the text of a start or end place off the UI thread (an address for coordinates when
 * reverse is set, else the stored fix as coordinates), then shows it in the row on the UI thread.
 */
public final class AddressLookupTask implements Runnable {
    public final TrackListAdapter adapter;
    public final String text;
    public final SessionRecord session;
    public final boolean isStart;
    public final boolean reverse;

    public AddressLookupTask(TrackListAdapter adapter, String text, SessionRecord session, boolean isStart, boolean reverse) {
        this.adapter = adapter;
        this.text = text;
        this.session = session;
        this.isStart = isStart;
        this.reverse = reverse;
    }

    @Override
    public final void run() {
        String result;
        try {
            SessionStore store = LocationDatabase.getInstance(adapter.activity).locationDao();
            result = adapter.resolveLocation(store, text, session.id, isStart, reverse);
        } catch (IOException | IllegalArgumentException e) {
            Logger2.d("address lookup : " + e.getMessage());
            return;
        }
        // The lambda needs a final copy, because result is assigned inside the try.
        final String resolved = result;
        BackgroundExecutor.post(() -> adapter.onAddressResolved(session, isStart, resolved));
    }
}
