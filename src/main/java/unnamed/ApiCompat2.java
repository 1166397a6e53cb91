/*
 * Groups thin static wrappers that each forward one call to a newer platform API, so callers can
 * keep those calls in one place. Most are a single delegation, such as turning on popup clipping,
 * turning off touch modality, or passing fixed values to notification builders. Two methods start
 * the location service in the foreground with identical arguments. computeSystemWindowInsets uses
 * its Rect as both input and output: the Rect is packed into a WindowInsets, handed to the view,
 * and overwritten with the result.
 */
package unnamed;

import android.app.Notification;
import android.content.Context;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Insets;
import android.graphics.Rect;
import android.os.Trace;
import android.view.View;
import android.view.WindowInsets;
import android.widget.PopupWindow;

import com.quadatix.positionrecorder.LocationService;

public abstract class ApiCompat2
{
    public static Insets insetsOf(final int left, final int top, final int right, final int bottom) {
        return Insets.of(left, top, right, bottom);
    }

    public static void setClippedToScreen(final CompatPopupWindow popup) {
        popup.setIsClippedToScreen(true);
    }

    public static void disableTouchModal(final PopupWindow popupWindow) {
        popupWindow.setTouchModal(false);
    }

    public static void setEpicenterBounds(final CompatPopupWindow popup, final Rect rect) {
        popup.setEpicenterBounds(rect);
    }

    /**
     * Does the same as startForegroundWithLocation; both use notification id 1, so calling either
     * one updates the same foreground notification.
     */
    public static void startLocationForeground(final LocationService locationService, final Notification notification) {
        locationService.startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }

    public static void startForegroundWithLocation(final LocationService locationService, final Notification notification) {
        locationService.startForeground(1, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }

    public static void clearContextual(final Notification.Action.Builder builder) {
        builder.setContextual(false);
    }

    /**
     * Passing null removes any bubble metadata already set on the builder.
     */
    public static void clearBubbleMetadata(final Notification.Builder builder) {
        builder.setBubbleMetadata(null);
    }

    public static void setAllowSystemGeneratedContextualActions(final Notification.Builder builder, final boolean allowSystemGeneratedContextualActions) {
        builder.setAllowSystemGeneratedContextualActions(allowSystemGeneratedContextualActions);
    }

    public static boolean isTraceEnabled() {
        return Trace.isEnabled();
    }

    public static void rebaseTheme(final Resources.Theme theme) {
        theme.rebase();
    }

    public static String getOpPackageName(final Context context) {
        return context.getOpPackageName();
    }

    /**
     * The view computes from insets built from rect, and View.computeSystemWindowInsets fills
     * localInsets with the part the view keeps. The system window insets left over are written
     * back into rect, so the caller's rect now holds the remaining left, top, right and bottom
     * values.
     */
    public static void computeSystemWindowInsets(final View view, final Rect rect, final Rect localInsets) {
        final android.graphics.Insets systemWindowInsets = view.computeSystemWindowInsets(new WindowInsets.Builder().setSystemWindowInsets(Insets.of(rect)).build(), localInsets).getSystemWindowInsets();
        rect.set(systemWindowInsets.left, systemWindowInsets.top, systemWindowInsets.right, systemWindowInsets.bottom);
    }
}
