/*
 * Calls the panel's applyMode when run.
 */
package unnamed;

/**
 * Kind 0: posted when the live map becomes visible in full screen on an instrument screen. The
 * map had no size while hidden, so its view is applied again now that it is laid out.
 */
public final class MapTask implements Runnable {
    public final MapContext panel;
    public final byte kind;

    public MapTask(MapContext panel, byte kind) {
        this.panel = panel;
        this.kind = kind;
    }

    @Override
    public final void run() {
        // Called only once the map is laid out, so applyMode works from the map's real size rather
        // than the zero size it had while hidden.
        this.panel.applyMode();
    }
}
