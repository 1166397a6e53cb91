/*
 * Routes colour-picker clicks by a type byte. Swatch clicks update either the colour or the
 * gradient of a selection controller, and the default case stores a bookmark colour, then has a
 * settings screen broadcast the change and rebuild its colour list.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import com.quadatix.positionrecorder.MapSettingsActivity;

/**
 * Each listener holds the target object, the int value that the clicked view stands for, and the
 * type byte that says how to use them.
 */
public final class ClickDispatcher implements View.OnClickListener {
    public final byte type;
    public final Object superTask;
    public final int task;

    public ClickDispatcher(Object colourChangeListener, int n, byte type) {
        this.type = type;
        this.superTask = colourChangeListener;
        this.task = n;
    }

    @Override
    public final void onClick(View view) {
        byte type = this.type;
        int n = this.task;
        Object superTask = this.superTask;
        switch (type) {
            // Type 0 treats n as the new colour and keeps the controller's current mode and
            // gradient.
            case 0:
                final ColorSwatchController controller = (ColorSwatchController) superTask;
                controller.setSelection(controller.mode, n, controller.selectedGradient);
                return;
            // Type 1 treats n as the new gradient and keeps the current mode and colour.
            case 1:
                ((ColorSwatchController) superTask).setSelection(((ColorSwatchController) superTask).mode, ((ColorSwatchController) superTask).selectedColor, n);
                return;
            default:
                MapSettingsActivity activity = (MapSettingsActivity) superTask;
                // Scope 3 writes to live_bm_colour and every other scope to bm_colour, both in the
                // app's private preferences file.
                if (activity.scope == 3) {
                    activity.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE).edit().putInt("live_bm_colour", n).apply();
                } else {
                    activity.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE).edit().putInt("bm_colour", n).apply();
                }
                Logger2.info("bookmark colour (" + ConstantsUtil.getTrackingModeName(activity.scope) + ") : " + Integer.toHexString(n));
                // The preference is applied first, then the change is broadcast and the colour
                // list rebuilt.
                activity.broadcastAction("MAP_BACKGROUND_CHANGED");
                activity.buildBookmarkColours();
                return;
        }
    }
}
