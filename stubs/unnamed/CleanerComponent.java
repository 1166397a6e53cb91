// Declarations only: stands for the gms measurement data-cleanup component.
package unnamed;

public class CleanerComponent {
    public CleanerComponent(Config2 runtime) {
    }

    public void init() {
        throw new UnsupportedOperationException();
    }
}
