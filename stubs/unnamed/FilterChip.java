// Stand-in: material's Chip under the name the minified code gives it (built in code only).
// All its behaviour is the Chip stand-in's.
package unnamed;

import android.content.Context;

import com.google.android.material.chip.Chip;

public class FilterChip extends Chip {
    public FilterChip(Context context) {
        super(context);
    }
}
