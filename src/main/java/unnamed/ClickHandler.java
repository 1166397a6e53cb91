/*
 * One click listener serves four screens, chosen by the kind byte given at construction, with
 * target and extra holding the objects that each case casts to. Kind 0 toggles the history list
 * between collapsed and expanded and saves the choice. Kind 1 offers to save the visible map area
 * for offline use. Kind 2 copies a preset pair into the interval and distance inputs, and any
 * other kind counts quick taps to toggle dev mode. The casts fail at click time if target or extra
 * do not match the kind.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadatix.positionrecorder.HistoryActivity;
import com.quadatix.positionrecorder.OptionsActivity;
import com.quadatix.positionrecorder.RecordActivity;

import java.util.Arrays;

import org.osmdroid.config.Configuration;
import org.osmdroid.util.BoundingBox;
import org.osmdroid.views.MapView;

public final class ClickHandler implements View.OnClickListener {
    public final byte kind;
    public final Object target;
    public final Object extra;

    public ClickHandler(Object targetActivity, Object payload, byte typeCode) {
        this.kind = typeCode;
        this.target = targetActivity;
        this.extra = payload;
    }

    @Override
    public final void onClick(View v) {
        switch (this.kind) {
            case 0:
                HistoryActivity historyActivity = (HistoryActivity) this.target;
                TextView toggleLabel = (TextView) this.extra;
                // The flag flips in place and is then saved under history_collapsed, so the state
                // survives restarts; the label names the action the next tap will take.
                historyActivity.collapsed ^= true;
                historyActivity.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE).edit()
                        .putBoolean("history_collapsed", historyActivity.collapsed).apply();
                Logger2.info("history collapsed : " + historyActivity.collapsed);
                toggleLabel.setText(historyActivity.collapsed ? "Expand all" : "Collapse all");
                RecyclerView.Adapter adapter = historyActivity.recyclerView.getAdapter();
                // The adapter is updated only when it is a TrackListAdapter. Its selected flag
                // mirrors collapsed, and every row is rebound with an emptied addressCache.
                if (adapter instanceof TrackListAdapter) {
                    TrackListAdapter historyAdapter = (TrackListAdapter) adapter;
                    historyAdapter.selected = historyActivity.collapsed;
                    historyAdapter.addressCache.clear();
                    historyAdapter.notifyDataSetChanged();
                }
                return;
            case 1:
                MapContext readyMap = (MapContext) this.target;
                RecordActivity activity = (RecordActivity) this.extra;

                MapView mapView = readyMap.mapView;
                // Nothing happens when the map has no background layer.
                boolean hasBackground = readyMap.background.hasBackground();
                if (hasBackground) {
                    MapBackground background = readyMap.background;
                    // getClass() only forces a NullPointerException when background is null.
                    background.getClass();
                    // Only the IGN_COAST background can be saved in bulk; every other background
                    // gets an explanation dialog instead.
                    boolean isIgnCoast = background == MapBackground.IGN_COAST;
                    if (isIgnCoast) {
                        DownloadQueue queue;
                        try {
                            queue = new DownloadQueue(mapView);
                        } catch (Exception e) {
                            Logger2.e("save area : not possible for " + readyMap.background.getCode() + " : " + e);
                            return;
                        }

                        BoundingBox box = mapView.getBoundingBox();
                        // The download starts at the current whole zoom level, never below the
                        // tile source minimum, and spans up to four more levels capped at the base
                        // zoom; e.g. zoom 12.7 with base zoom 17 gives levels 12 to 16.
                        int zoomMin = (int) Math.max(readyMap.background.createTileSource().minZoom,
                                Math.floor(mapView.getZoomLevelDouble()));
                        int baseZoom = (int) readyMap.background.getBaseZoom();
                        int zoomMax = Math.min(baseZoom, zoomMin + 4);
                        // Lower the top zoom until the area fits the tile limit
                        while (true) {
                            // Each pass recounts the tiles over the whole zoom range; the loop
                            // ends once the count is at most 15000 or only zoomMin is left.
                            int tileCount = DownloadQueue.tilesCovering(box, zoomMin, zoomMax).size();
                            boolean overLimit = tileCount > 15000;
                            boolean canReduce = zoomMax > zoomMin;
                            if (!overLimit || !canReduce) {
                                break;
                            }
                            zoomMax--;
                        }

                        int tileCount = DownloadQueue.tilesCovering(box, zoomMin, zoomMax).size();
                        // A count still over 15000 with a single zoom level means the visible area
                        // itself is too big, so the user is asked to zoom in.
                        boolean tooMany = tileCount > 15000;
                        if (tooMany) {
                            AlertBuilder warnBuilder = new AlertBuilder(activity);
                            AlertParams params = warnBuilder.params;
                            params.title = "Area too large";
                            params.message = "Zoom in a little : this much of the map is too much to save at once.";
                            warnBuilder.setPositiveButton("OK", null);
                            warnBuilder.show();
                            return;
                        }

                        // The estimate assumes 30 KB per tile: 2000 tiles give 60000 / 1024 = 58
                        // MB, and anything under 1 MB, such as 20 tiles, is shown as 1 MB.
                        int sizeMb = (tileCount * 30) / 1024;
                        int minSizeMb = Math.max(1, sizeMb);
                        AlertBuilder confirmBuilder = new AlertBuilder(activity);
                        AlertParams confirmParams = confirmBuilder.params;
                        confirmParams.title = "Save this area?";

                        StringBuilder labelBuilder = new StringBuilder();
                        String backgroundName = readyMap.background.getDisplayName();
                        labelBuilder.append("The ").append(backgroundName).append(" map of what is on screen, from zoom ")
                                .append(zoomMin).append(" to ").append(zoomMax).append(" : ").append(tileCount)
                                .append(" tiles, about ").append(minSizeMb).append(" MB of the ");

                        String storageSummary = AppSupportUtils.formatByteSize(Configuration.getInstance().getTileFileSystemCacheMaxBytes());
                        labelBuilder.append(storageSummary).append(" of map storage.\n\n");
                        labelBuilder.append("Needs a signal now ; the map then shows without one.");
                        confirmParams.message = labelBuilder.toString();

                        // The listener gets the range, count, queue and bounding box computed
                        // above, so the save covers exactly what the dialog describes.
                        SaveAreaClickListener saveListener = new SaveAreaClickListener(readyMap, zoomMin, zoomMax, tileCount, queue, activity, box);
                        confirmBuilder.setPositiveButton("Save", saveListener);
                        confirmBuilder.setNegativeButton("Cancel", null);
                        confirmBuilder.show();
                    } else {
                        AlertBuilder builder = new AlertBuilder(activity);
                        AlertParams params = builder.params;

                        params.title = "Saving an area";
                        StringBuilder msg = new StringBuilder();
                        String bgName = readyMap.background.getDisplayName();
                        msg.append("The provider of the ").append(bgName).append(" map asks apps not to download it in bulk, so no area is saved ahead of time.\n\n");
                        msg.append("What you look at stays on the phone (up to the limit of the settings), so look at the area you will need before you leave. ");
                        msg.append("Maps from open data, like the Coastal chart, can be saved by area.");
                        params.message = msg.toString();

                        builder.setPositiveButton("OK", null);
                        builder.show();
                    }
                }
                return;
            case 2:
                OptionsActivity prefActivity = (OptionsActivity) this.target;
                int[] values = (int[]) this.extra;
                // extra is a two-element preset: index 0 fills the frequency field in seconds and
                // index 1 fills the distance field in meters.
                int seconds = values[0];
                prefActivity.frequencyInput.setText(String.valueOf(seconds));
                int meters = values[1];
                prefActivity.distanceInput.setText(String.valueOf(meters));
                return;
            default:
                // Three taps within one second toggle dev mode
                OptionsActivity optionsActivity = (OptionsActivity) this.target;
                long[] tapTimes = (long[]) this.extra;
                // tapTimes holds the last three tap times; the oldest is shifted out and the
                // current time goes into the last slot.
                System.arraycopy(tapTimes, 1, tapTimes, 0, 2);
                tapTimes[2] = System.currentTimeMillis();
                long startTapTimeMs = tapTimes[0];
                long requiredWindowMs = System.currentTimeMillis() - 1000;
                // The toggle fires when the oldest of the three taps is no more than 1000 ms old:
                // taps at t, t+400 and t+800 pass because t >= t+800-1000. The zeros the array
                // starts with never pass.
                boolean quickSequenceTriggered = startTapTimeMs >= requiredWindowMs;
                if (quickSequenceTriggered) {
                    SharedPreferences prefs = optionsActivity.prefs;
                    String devModeKey = "dev_mode";
                    boolean currentDevMode = prefs.getBoolean(devModeKey, false);
                    boolean nextDevMode = !currentDevMode;

                    SharedPreferences.Editor editor = optionsActivity.prefs.edit();
                    editor.putBoolean(devModeKey, nextDevMode).apply();

                    Logger2.info("dev mode : " + String.valueOf(nextDevMode));

                    Logger2.show(0, nextDevMode ? "Dev mode on" : "Dev mode off");

                    // GONE hides the diagnostics card and VISIBLE shows it.
                    int cardVisibility = !nextDevMode ? View.GONE : View.VISIBLE;
                    optionsActivity.diagnosticsCard.setVisibility(cardVisibility);

                    if (nextDevMode) {
                        // CacheTask is queued on the background executor only when dev mode has
                        // just been turned on.
                        BackgroundExecutor.execute(new CacheTask(optionsActivity, (byte) 0));
                    }

                    // Zeroing the timestamps means the next toggle needs three fresh taps, not
                    // just one more.
                    Arrays.fill(tapTimes, 0L);
                }
                return;
        }
    }
}
