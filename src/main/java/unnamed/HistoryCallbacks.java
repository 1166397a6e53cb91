/*
 * Connects HistoryActivity to two event sources that both end in the list being reloaded. A chip
 * change sets the activity's filterMode, stores the filter name and refreshes the list. A result
 * from another screen reloads the sessions on the background executor, using the saved sort mode
 * and ongoing session id. Both paths act on the activity given at construction.
 */
package unnamed;

import android.content.Context;
import com.google.android.material.chip.ChipGroup;
import com.quadatix.positionrecorder.HistoryActivity;

import java.util.List;

/**
 * The history screen's filter chips listener (the chip id is the filter code, saved by name in
 * "history_filter") and the result callback of the screens it opens (the list is read again).
 */
public final class HistoryCallbacks extends ResultCallback implements ChipGroup.OnCheckedStateChangeListener {
    public final HistoryActivity activity;

    public HistoryCallbacks(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(ChipGroup group, List<Integer> checkedIds) {
        // An empty list means no chip is checked; returning keeps the previous filterMode and the
        // stored preference.
        if (checkedIds.isEmpty()) {
            return;
        }
        HistoryActivity a = activity;
        // Only the first checked id is used.
        a.filterMode = checkedIds.get(0);
        // apply() writes in the background; refreshList relies on the in-memory filterMode set
        // above, not on the stored value.
        a.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE).edit()
                .putString("history_filter", ConstantsUtil.getFilterName(a.filterMode)).apply();
        Logger2.d("history filter : " + ConstantsUtil.getFilterName(a.filterMode));
        a.refreshList(false);
    }

    @Override
    public final void onResult(Object result) {
        HistoryActivity a = activity;
        // 0 is the value used when no ongoing session id is stored.
        int savedId = a.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE).getInt("ongoing_session_id", 0);
        BackgroundExecutor.execute(new SessionLoader(a, ServiceLauncher.readSortMode(a), savedId));
    }
}
