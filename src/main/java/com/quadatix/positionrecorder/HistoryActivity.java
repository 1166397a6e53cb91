/*
 * Shows the list of recorded tracks, with a row of filter chips and a collapse/expand toggle, and
 * keeps the chosen filter and collapsed state in the "PositionRecorderPrefs" preferences. onCreate
 * builds the views and restores both settings, and onStart reads the sort mode and the saved
 * ongoing session id and hands them to a SessionLoader on a background executor. refreshList
 * filters the shared sessions list by filterMode, always keeping ongoingSessionId, then installs a
 * fresh TrackListAdapter and updates the count label. The fields are public and shared with the
 * helper callbacks built here with this activity.
 */
package com.quadatix.positionrecorder;

import android.os.Bundle;
import android.os.Parcelable;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.List;

import unnamed.MarginItemDecoration;
import unnamed.SessionLoader;
import unnamed.HistoryCallbacks;
import unnamed.ClickHandler;
import unnamed.FilterChip;
import unnamed.ChipDrawableFactory;
import unnamed.BackgroundExecutor;
import unnamed.ConstantsUtil;
import unnamed.HistoryData;
import unnamed.InsetsHelper;
import unnamed.TrackListAdapter;
import unnamed.ActivityHost;
import unnamed.ResultContract;
import unnamed.ServiceLauncher;
import unnamed.ResultLauncher;
import unnamed.ChipSelectionListener;
import unnamed.SessionRecord;

public class HistoryActivity extends ActivityHost {
    public RecyclerView recyclerView;
    public List sessions = new ArrayList<>();
    public int filterMode = 1;
    public TextView filterCountView;
    public int ongoingSessionId;
    public HistoryData historyData;
    public boolean collapsed;

    public final ResultLauncher resultLauncher = registerForResult(new HistoryCallbacks(this), new ResultContract((byte) 0));

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        InsetsHelper.apply(this, R.id.root_history, 0, null, null);
        filterCountView = (TextView) findViewById(R.id.tv_filter_count);

        recyclerView = (RecyclerView) findViewById(R.id.rv_sessions);
        // The column count comes from a resource, so it can differ by screen configuration.
        recyclerView.setLayoutManager(new GridLayoutManager(this, getResources().getInteger(R.integer.history_columns)));
        int marginSpacingPx = getResources().getDimensionPixelSize(R.dimen.recycler_item_margin);

        recyclerView.addItemDecoration(new MarginItemDecoration(marginSpacingPx));
        // The filter is stored by name rather than code, and the default "ALL" is matched against
        // each filter's name by the loop below.
        String savedFilter = getSharedPreferences("PositionRecorderPrefs", MODE_PRIVATE).getString("history_filter", "ALL");

        // Falls back to the first filter when the saved one is unknown
        int[] filters = ConstantsUtil.copySequence(7);
        int filterCode = 1;
        for (int filter : filters) {
            if (ConstantsUtil.getFilterName(filter).equals(savedFilter)) {
                filterCode = filter;
                break;
            }
        }
        // Only filterMode is updated; the chips are checked from it further down.
        filterMode = filterCode;

        ChipGroup chipGroup = (ChipGroup) findViewById(R.id.chips_filter);
        int[] chipFilters = ConstantsUtil.copySequence(7);
        // Each of the seven filter codes gets one chip, in the order copySequence returns them.
        for (int mode : chipFilters) {
            FilterChip chip = new FilterChip(this);
            chip.setChipDrawable(ChipDrawableFactory.create(this, 0, R.style.Widget_Material3_Chip_Filter));

            String chipLabel;
            switch (mode) {
                case 1: chipLabel = "All"; break;
                case 2: chipLabel = "★ Favorites"; break;
                case 3: chipLabel = "Last 7 days"; break;
                case 4: chipLabel = "Last 30 days"; break;
                case 5: chipLabel = "Over 1 h"; break;
                case 6: chipLabel = "Over 10 km"; break;
                case 7: chipLabel = "Named"; break;
                default: throw null;
            }
            chip.setText(chipLabel);
            chip.setCheckable(true);
            // Chip ids are the filter's ordinal plus one
            chip.setId(ConstantsUtil.toZeroBased(mode) + 1);
            chipGroup.addView(chip);
        }
        // Checking the restored chip before the listener is attached keeps this initial selection
        // from reaching HistoryCallbacks.
        chipGroup.check(ConstantsUtil.toZeroBased(filterMode) + 1);
        chipGroup.setOnCheckedStateChangeListener(new HistoryCallbacks(this));

        // Defaults to expanded when no preference was saved, and the button text shows the action
        // a tap would take.
        collapsed = getSharedPreferences("PositionRecorderPrefs", MODE_PRIVATE).getBoolean("history_collapsed", false);
        TextView collapseAllButton = (TextView) findViewById(R.id.btn_collapse_all);
        collapseAllButton.setText(collapsed ? "Expand all" : "Collapse all");
        collapseAllButton.setOnClickListener(new ClickHandler(this, collapseAllButton, (byte) 0));
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Both values are read here on the calling thread; the session list itself is loaded by
        // SessionLoader off it, and this runs on every start so returning to the screen reloads
        // it.
        int sortMode = ServiceLauncher.readSortMode(this);
        int savedId = getSharedPreferences("PositionRecorderPrefs", MODE_PRIVATE).getInt("ongoing_session_id", 0);
        BackgroundExecutor.execute(new SessionLoader(this, sortMode, savedId));
    }

    /**
     * filteredCount includes the ongoing session, which passes every filter, so a filter can
     * report a count even when no finished track matches.
     */
    public final void updateCountLabel(int filteredCount) {
        int total = sessions.size();
        if (total == 0) {
            filterCountView.setText("No track recorded yet");
            return;
        }

        // Filter code 1 is "All", so only the total is shown, e.g. 1 gives "1 track" and 12 gives
        // "12 tracks"; otherwise 3 of 12 gives "3 of 12 tracks".
        if (filterMode == 1) {
            filterCountView.setText(total + (total == 1 ? " track" : " tracks"));
        } else if (filteredCount == 0) {
            filterCountView.setText("No track in this group (" + total + " in all)");
        } else {
            filterCountView.setText(filteredCount + " of " + total + " tracks");
        }
    }

    public final void refreshList(boolean preserveScroll) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();

        // The scroll position is captured before the adapter is replaced so the list does not jump
        // back to the top after filtering.
        Parcelable scrollState = null;
        if (preserveScroll && layoutManager != null) {
            scrollState = layoutManager.onSaveInstanceState();
        }

        long currentTime = System.currentTimeMillis();
        ArrayList filteredList = new ArrayList<>();

        for (Object item : sessions) {
            SessionRecord record = (SessionRecord) item;
            boolean isValid = true;
            // The ongoing session is always shown, whatever the filter
            if (record.id != ongoingSessionId) {
                // Any zero-based value with no case below leaves isValid true, so the record is
                // kept.
                switch (ConstantsUtil.toZeroBased(filterMode)) {
                    case 1: {
                        isValid = record.favorite;
                        break;
                    }
                    case 2: {
                        // 604800000 ms is 7 days and 2592000000 ms below is 30 days, counted back
                        // from the single currentTime taken before the loop.
                        isValid = record.startTime >= currentTime - 604800000L;
                        break;
                    }
                    case 3: {
                        isValid = record.startTime >= currentTime - 2592000000L;
                        break;
                    }
                    case 4: {
                        // 3600000 ms is one hour of elapsed time between start and end.
                        isValid = record.endTime - record.startTime >= 3600000L;
                        break;
                    }
                    case 5: {
                        // 10000.0 pairs with the "Over 10 km" chip, so the distance is compared in
                        // metres.
                        isValid = record.cumulativeDistance >= 10000.0;
                        break;
                    }
                    case 6: {
                        // A track counts as named only when its name is non-empty and is none of
                        // the generated forms checked here.
                        isValid = record.name != null && !record.name.isEmpty() && !record.name.startsWith("session_id_") && !record.name.startsWith("gps_trace_") && !"UnnamedSession".equals(record.name);
                        break;
                    }
                }
                if (!isValid) continue;
            }
            filteredList.add(record);
        }

        // The adapter and its ChipSelectionListener both get the same filteredList, so positions
        // they report refer to the filtered rows.
        TrackListAdapter adapter = new TrackListAdapter(filteredList, this, ongoingSessionId, new ChipSelectionListener(this, filteredList, (byte) 1));
        // The saved collapsed flag is applied before the adapter is attached.
        adapter.selected = collapsed;
        adapter.addressCache.clear();
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);

        // Restored only when preserveScroll was true and a layout manager existed.
        if (scrollState != null) {
            layoutManager.onRestoreInstanceState(scrollState);
        }

        updateCountLabel(filteredList.size());
    }
}
