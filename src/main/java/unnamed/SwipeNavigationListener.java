/*
 * Turns horizontal flings on the record screen into moves through the screens of the current
 * screen group, wrapping at both ends, then logs the choice and recreates the activity. Flings are
 * ignored in full-screen mode, when they start inside the visible map view, when they are shorter
 * than the sensitivity-scaled threshold, or when they are not mostly horizontal.
 */
package unnamed;

import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.quadatix.positionrecorder.R;
import com.quadatix.positionrecorder.RecordActivity;

import java.util.ArrayList;

public final class SwipeNavigationListener extends GestureDetector.SimpleOnGestureListener {
    public final RecordActivity activity;
    public final float sensitivity;

    public SwipeNavigationListener(RecordActivity activity, float sensitivity) {
        super();
        this.activity = activity;
        this.sensitivity = sensitivity;
    }

    @Override
    public final boolean onFling(MotionEvent startEvent, MotionEvent endEvent, float velocityX, float velocityY) {
        if (startEvent != null) {
            final RecordActivity recordActivity = this.activity;
            if (!recordActivity.fullScreen) {
                final View view = recordActivity.findViewById(R.id.mapView);
                final Rect rect = new Rect();
                boolean isContainsPoint = false;
                if (view.isShown() && view.getGlobalVisibleRect(rect)) {
                    // Raw coordinates match the screen-space global visible rect; a hidden or
                    // off-screen map never blocks the fling.
                    isContainsPoint = rect.contains((int) startEvent.getRawX(), (int) startEvent.getRawY());
                }
                if (!isContainsPoint) {
                    final float diffX = endEvent.getX() - startEvent.getX();
                    final float diffY = endEvent.getY() - startEvent.getY();
    
                    final float absX = Math.abs(diffX);
                    // For example, sensitivity 1.5 needs at least 120 pixels of horizontal travel.
                    final float thresholdX = this.sensitivity * 80.0F;
                    if (!(absX < thresholdX)) {
                        final float absY = Math.abs(diffY);
                        // Horizontal travel must be at least twice the vertical: dx 200 with dy 80
                        // passes, while dx 150 with dy 80 does not.
                        final boolean isHorizontalSwipe = !(absX < absY * 2.0F);
                        if (isHorizontalSwipe) {
                            // A leftward fling (negative dx) steps forward and a rightward one
                            // steps back.
                            final int direction = diffX < 0.0F ? 1 : -1;
                            final ScreenConfig currentConfig = ScreenConfig.load(recordActivity);
                            final ArrayList screenList = currentConfig.group.screens();
                            final int currentIndex = screenList.indexOf(currentConfig);
                            // Adding the size keeps the index non-negative: with 4 screens, going
                            // back from 0 gives (4 + -1) % 4 = 3, and going forward from 3 gives
                            // (4 + 4) % 4 = 0.
                            final int nextIndex = (screenList.size() + (currentIndex + direction)) % screenList.size();
                            final ScreenConfig nextConfig = (ScreenConfig) screenList.get(nextIndex);
                            Logger2.d("swiped to screen : " + nextConfig.name);
                            ScreenConfig.select(recordActivity, nextConfig);
                            final StringBuilder logMessage = new StringBuilder(nextConfig.group.key()).append("").append(nextConfig.id);
                            final String parameter = logMessage.toString();
                            final byte logType = 0;
                            Logger2.event(logType, parameter);
                            recordActivity.recreate();
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
}
