// Declarations only: stands for osmdroid's MapTileFileStorageProviderBase storage monitor.
package unnamed;

public class StorageMonitor {
    public void onMounted() {
        throw new UnsupportedOperationException();
    }

    public void onUnmounted() {
        throw new UnsupportedOperationException();
    }
}
