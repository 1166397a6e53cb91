// Declarations only: stands for a library receiver target whose onBroadcast() EventReceiver kind 0 calls.
package unnamed;

public interface BroadcastTarget {
    void onBroadcast();
}
