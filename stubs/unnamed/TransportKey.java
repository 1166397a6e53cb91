// Declarations only: stands for datatransport's Priority.
package unnamed;

public enum TransportKey {
    DEFAULT, VERY_LOW, HIGHEST
}
