// Declarations only: stands for datatransport's TransportContext as the library branch of
// TaskRunnable (kind 17) uses it.
package unnamed;

public interface TransportTarget {
    TransportTarget withPriority(TransportKey priority);
}
