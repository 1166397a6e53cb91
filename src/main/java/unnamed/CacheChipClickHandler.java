/*
 * Opens a numeric dialog prefilled with the current map cache size. OK parses the text. A positive
 * size is stored, shown on the chip and checked, and the usage line is refreshed. Anything else
 * puts the previous chip selection back.
 */
package unnamed;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.google.android.material.chip.ChipGroup;
import com.quadatix.positionrecorder.OptionsActivity;

/**
 * The "Custom" map cache chip: asks for a size in MB. A positive number becomes the cache limit
 * and the chip's text; Cancel, or no valid number, checks again the chip of the saved size.
 */
public final class CacheChipClickHandler implements View.OnClickListener {
    public final OptionsActivity activity;
    public final ChipGroup group;
    public final FilterChip chip;
    public final byte kind;

    public CacheChipClickHandler(OptionsActivity activity, ChipGroup group, FilterChip chip, byte kind) {
        this.activity = activity;
        this.group = group;
        this.chip = chip;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        OptionsActivity a = activity;
        EditText input = new EditText(a);
        // A plain number class gives a digits keyboard without a sign or a decimal point.
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.setHint("MB");
        input.setText(String.valueOf(OfflineMapHelper.getCacheSize(a)));
        AlertBuilder builder = new AlertBuilder(a);
        AlertParams params = builder.params;
        params.title = "Map cache size (MB)";
        params.customView = input;
        builder.setPositiveButton("OK", (dialog, which) -> {
            Integer size = OptionsActivity.parseNonNegativeInt(input.getText().toString());
            // Zero is rejected along with unreadable text, so only a positive size becomes the
            // limit.
            if (size == null || size <= 0) {
                a.restoreCacheChipSelection(group, chip);
                return;
            }
            // For example, "256" stores 256 before the chip text and the check follow, so
            // updateCacheUsage reads the new limit.
            OfflineMapHelper.setCacheSize(a, size);
            chip.setText("Custom : " + OfflineMapHelper.formatCacheSize(size));
            // Checked explicitly, so the group's selection matches the stored custom size.
            group.check(chip.getId());
            a.updateCacheUsage();
        });
        builder.setNegativeButton("Cancel", new DialogClickListener(a, group, chip, (byte) 0));
        builder.show();
    }
}
