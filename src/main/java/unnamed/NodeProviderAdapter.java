/*
 * Exposes a helper's virtual accessibility tree to the platform. Node creation, focus lookup and
 * actions are passed to the helper, and each returned wrapper is unwrapped to its platform node
 * info.
 */
package unnamed;

import android.os.Bundle;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityNodeProvider;

import java.util.List;

public final class NodeProviderAdapter extends AccessibilityNodeProvider {
    public final SyncState helper;

    public NodeProviderAdapter(SyncState helper) {
        this.helper = helper;
    }

    /**
     * Adds no extra data, whatever key is requested.
     */
    @Override
    public final void addExtraDataToAccessibilityNodeInfo(int virtualViewId, AccessibilityNodeInfo info, String extraDataKey, Bundle arguments) {
    }

    @Override
    public final AccessibilityNodeInfo createAccessibilityNodeInfo(int virtualViewId) {
        // A null from the helper is passed back as null, so the platform treats the id as having
        // no node.
        NodeInfoWrapper node = helper.createNodeInfo(virtualViewId);
        if (node == null) {
            return null;
        }
        return node.info;
    }

    @Override
    public final List findAccessibilityNodeInfosByText(String text, int virtualViewId) {
        // Text search is not supported, and the method always returns null.
        return null;
    }

    @Override
    public final AccessibilityNodeInfo findFocus(int focus) {
        // The argument is the focus type, not a view id.
        NodeInfoWrapper node = helper.findFocusedNode(focus);
        if (node == null) {
            return null;
        }
        return node.info;
    }

    @Override
    public final boolean performAction(int virtualViewId, int action, Bundle arguments) {
        // Returns the helper's result directly, which reports whether the action was handled.
        return helper.performNodeAction(virtualViewId, action, arguments);
    }
}
