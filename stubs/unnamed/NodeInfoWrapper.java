// Declarations only: stands for core's AccessibilityNodeInfoCompat.
package unnamed;

public class NodeInfoWrapper {
}
