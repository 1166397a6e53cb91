/*
 * A click handler for the map settings screen that saves one marker's appearance. Kind 0 stores a
 * shape name under the marker's key with a _shape suffix; any other kind stores value as a colour
 * int under _colour. Both branches then broadcast MAP_BACKGROUND_CHANGED and rebuild the marker
 * options.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.quadatix.positionrecorder.MapSettingsActivity;

public final class MarkerStyleClickListener implements View.OnClickListener {
    public final byte kind;
    public final MapSettingsActivity activity;
    /**
     * markerId selects the marker key; value is a shape code from 1 to 4 for kind 0 and a colour
     * int for any other kind.
     */
    public final int markerId, value;

    public MarkerStyleClickListener(MapSettingsActivity activity, int markerId, int value, byte kind) {
        this.kind = kind;
        this.activity = activity;
        this.markerId = markerId;
        this.value = value;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0:
                MapSettingsActivity activity = this.activity;
                SharedPreferences.Editor editor = activity.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE).edit();
                String key = ConstantsUtil.getMarkerKey(markerId).concat("_shape");
                String style;
                // Only codes 1 to 4 are accepted; any other value throws NullPointerException
                // before anything is written.
                switch (value) {
                    case 1:  style = "CIRCLE";   break;
                    case 2:  style = "SQUARE";   break;
                    case 3:  style = "DIAMOND";  break;
                    case 4:  style = "TRIANGLE"; break;
                    default: throw null;
                }
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so code triggered by the broadcast below already sees the new shape.
                editor.putString(key, style).apply();
                Logger2.d("marker " + ConstantsUtil.getPointTypeName(markerId) + " shape : " + style);
                activity.broadcastAction("MAP_BACKGROUND_CHANGED");
                activity.buildMarkerOptions();
                return;
            default:
                MapSettingsActivity activity2 = this.activity;
                int colour = value;
                activity2.getSharedPreferences("PositionRecorderPrefs", Context.MODE_PRIVATE).edit()
                    .putInt(ConstantsUtil.getMarkerKey(markerId).concat("_colour"), colour).apply();
                // The colour is logged in hex, so 0xFFFF0000 prints as ffff0000.
                Logger2.d("marker " + ConstantsUtil.getPointTypeName(markerId) + " colour : " + Integer.toHexString(colour));
                activity2.broadcastAction("MAP_BACKGROUND_CHANGED");
                activity2.buildMarkerOptions();
        }
    }
}
