// Stand-in (declarations only) for the crash-report library's key/value holder that the library
// branch of BackgroundTask flushes (pending write, marked map, metadata store, internal flag).
package unnamed;

public final class MapCacheHolder {
    public Object pendingTask;
    public Object markedMap;
    public Object metadata;
    public boolean internal;
}
