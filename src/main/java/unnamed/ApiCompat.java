/*
 * Thin static wrappers over newer Android platform calls for windows, accessibility state, editor
 * text, adaptive icons and GNSS status callbacks. Most methods forward a single call.
 * registerGnssCallback also keeps a shared map from each caller callback to its platform wrapper,
 * so the same wrapper is reused across registrations.
 */
package unnamed;

import android.graphics.drawable.Icon;
import android.location.LocationManager;
import android.net.Uri;
import android.os.ext.SdkExtensions;
import android.view.View;
import android.view.Window;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.EditorInfo;

import java.util.concurrent.Executor;

public abstract class ApiCompat {
    public static void disableFitSystemWindows(Window window) {
        window.setDecorFitsSystemWindows(false);
    }

    /**
     * The layout-stable flag is ORed into the decor view's current flags so the other flags
     * survive, and then the window stops fitting system windows.
     */
    public static void enableLayoutStable(Window window) {
        View decorView = window.getDecorView();
        int visibilityFlag = decorView.getSystemUiVisibility();
        decorView.setSystemUiVisibility(visibilityFlag | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        disableFitSystemWindows(window);
    }

    public static void getExtensionVersion(int level) {
        SdkExtensions.getExtensionVersion(level);
    }

    public static CharSequence getStateDescriptionOf(AccessibilityNodeInfo nodeInfo) {
        return nodeInfo.getStateDescription();
    }

    public static void setInitialText(EditorInfo info, CharSequence text) {
        // The text is handed over as surrounding text whose first character sits at offset 0.
        info.setInitialSurroundingSubText(text, 0);
    }

    public static void setStateDescriptionOf(AccessibilityNodeInfo nodeInfo, CharSequence description) {
        nodeInfo.setStateDescription(description);
    }

    public static Icon createAdaptiveIcon(Uri iconUri) {
        return Icon.createWithAdaptiveBitmapContentUri(iconUri);
    }

    public static boolean registerGnssCallback(LocationManager manager, Executor executor, AppSupportUtils callback) {
        ArrayMapBase registry = GnssCallbackRegistry.callbacks;
        // The lookup, the platform registration and the put all run under the registry lock, so
        // concurrent calls for one callback share one wrapper.
        synchronized (registry) {
            GnssCallbackWrapper wrapper = (GnssCallbackWrapper) registry.get(callback);
            if (wrapper == null) {
                wrapper = new GnssCallbackWrapper(callback);
            }

            // A wrapper is stored only after the platform accepts it; on a refused registration
            // nothing is added and false is returned.
            boolean registered = manager.registerGnssStatusCallback(executor, wrapper);
            if (!registered) {
                return false;
            }
            registry.put(callback, wrapper);
            return true;
        }
    }
}
