/*
 * Holds shared semaphore constants: a spin-cycle limit and a segment size, read through
 * GpxUtils.systemIntProperty from the kotlinx.coroutines.semaphore properties, and four named
 * ClosedState markers.
 */
package unnamed;

public abstract class SemaphoreConfig {
    public static final int MAX_SPIN_CYCLES = GpxUtils.systemIntProperty(100, 12, "kotlinx.coroutines.semaphore.maxSpinCycles");
    /**
     * The four markers differ only in name and are all built with the same byte.
     */
    public static final ClosedState PERMIT = new ClosedState("PERMIT", (byte) 3);
    public static final ClosedState TAKEN = new ClosedState("TAKEN", (byte) 3);
    public static final ClosedState BROKEN = new ClosedState("BROKEN", (byte) 3);
    public static final ClosedState CANCELLED = new ClosedState("CANCELLED", (byte) 3);
    public static final int SEGMENT_SIZE = GpxUtils.systemIntProperty(16, 12, "kotlinx.coroutines.semaphore.segmentSize");
}
