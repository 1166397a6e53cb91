/*
 * One click listener class serves several buttons; the kind byte fixed at construction picks the
 * action and the type of target. Kinds 0 and 1 expect a CallbackHolder whose target is a
 * RecordActivity, and any other kind expects a MapContext. Kind 0 resets the G-load range, kind 1
 * records the current orientation as level, and other kinds switch the map mode.
 */
package unnamed;

import android.view.View;

import com.quadatix.positionrecorder.RecordActivity;

public final class ClickHandler2 implements View.OnClickListener
{
    public final byte kind;
    public final Object target;
    
    @Override
    public void onClick(final View view) {
        switch (this.kind) {
            case 0: {
                final TrackStats positionState = ((RecordActivity)((CallbackHolder)this.target).target).positionState;
                // Both bounds collapse to the current reading, so later readings widen the range
                // from this value.
                positionState.gLoadMax = (positionState.gLoadMin = positionState.gLoad);
                Logger2.show(0, "G minimum and maximum reset");
                break;
            }
            case 1: {
                final DeclinationHolder sensorListener = ((RecordActivity)((CallbackHolder)this.target).target).sensorListener;
                if (sensorListener != null) {
                    // The level is captured only once the sensor listener is ready, but the
                    // confirmation still shows whenever the listener exists.
                    if (sensorListener.ready) {
                        sensorListener.levelAngle = sensorListener.currentAngle();
                        final float[] vector = sensorListener.vector;
                        // Roll is the angle in degrees of vector components 1 and 2.
                        sensorListener.levelRoll = (float)Math.toDegrees(Math.atan2(vector[1], vector[2]));
                        sensorListener.levelSet = true;
                    }
                    Logger2.show(0, "This position is now level");
                    break;
                }
                break;
            }
            default: {
                final MapContext mapContext = (MapContext)this.target;
                // Mode 1 is chosen only when the map is not already in mode 1 and has points;
                // otherwise it is 2. For example, mode 2 with points gives 1, and mode 1 gives 2.
                int mode = 2;
                if (mapContext.mode != 1 && !mapContext.points.isEmpty()) {
                    mode = 1;
                }
                if (mapContext.mode != mode) {
                    mapContext.mode = mode;
                    // settled is cleared before applyMode and refresh, so the new mode starts
                    // unsettled; an unchanged mode skips all three steps.
                    mapContext.settled = false;
                    mapContext.applyMode();
                    mapContext.refresh();
                    break;
                }
                break;
            }
        }
    }
    
    public ClickHandler2(final Object target, final byte kind) {
        this.kind = kind;
        this.target = target;
    }
}
