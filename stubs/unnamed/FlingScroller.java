// Declarations only: stands for core AutoScrollHelper's scroller.
package unnamed;

public class FlingScroller {
    public long startTime;
    public long endTime;
    public long lastTime;
    public float dragFactor;
    public int maxDuration;
    public float scale;

    public float interpolate(long now) {
        throw new UnsupportedOperationException();
    }
}
