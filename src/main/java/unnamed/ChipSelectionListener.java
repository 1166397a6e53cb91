/*
 * Reacts to a chip group's new selection by reading the first checked id and, by kind, storing the
 * matching choice from the items it holds. Ids map to items as id - 1, so chip 1 picks the first
 * entry.
 */
package unnamed;

import com.google.android.material.chip.ChipGroup;
import com.quadatix.positionrecorder.OptionsActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Chip group choices, chosen by kind; chip ids are the 1-based index of the choice. 4: map cache
 * size (id 7, "Custom", is handled by its own dialog); 5: speed unit; 6: screen variant; 8: track
 * colour mode. Kind 1 holds the history screen and its shown list (read by SessionDeleteTask).
 */
public final class ChipSelectionListener implements ChipGroup.OnCheckedStateChangeListener {
    public final Object owner;
    public final Object items;
    public final byte kind;

    public ChipSelectionListener(Object owner, Object items, byte kind) {
        this.owner = owner;
        this.items = items;
        this.kind = kind;
    }

    @Override
    public final void onCheckedChanged(ChipGroup group, List<Integer> checkedIds) {
        // An empty list arrives when the group is cleared; nothing is stored then.
        if (checkedIds.isEmpty()) {
            return;
        }
        // Only the first checked id is used.
        int id = checkedIds.get(0);
        switch (kind) {
            case 4: {
                OptionsActivity activity = (OptionsActivity) owner;
                // Ids past the preset sizes, such as the Custom chip, are left to that chip's own
                // click handler.
                if (id < 1 || id > OfflineMapHelper.cacheSizes.length) {
                    return;
                }
                // For example, id 2 stores cacheSizes[1].
                OfflineMapHelper.setCacheSize(activity, OfflineMapHelper.cacheSizes[id - 1]);
                ((FilterChip) items).setText("Custom");
                activity.updateCacheUsage();
                return;
            }
            case 5: {
                OptionsActivity activity = (OptionsActivity) owner;
                String unit = ((String[]) items)[id - 1];
                activity.prefs.edit().putString("units", unit).apply();
                // Saved before the broadcast so receivers read the new unit.
                activity.broadcastChange("UNITS_CHANGED");
                return;
            }
            case 6: {
                OptionsActivity activity = (OptionsActivity) owner;
                activity.selectScreen((ScreenConfig) ((ArrayList) items).get(id - 1));
                return;
            }
            case 8: {
                ColorSwatchController controller = (ColorSwatchController) owner;
                // Only the mode changes; the current colour and gradient are passed back
                // unchanged.
                controller.setSelection(((int[]) items)[id - 1], controller.selectedColor, controller.selectedGradient);
                return;
            }
            default:
                // Kind 1 is never set on a chip group.
                return;
        }
    }
}
