// Declarations only: stands for the gms measurement upload controller.
package unnamed;

public class UploadComponent {
    public UploadComponent(Config2 runtime) {
    }

    public void init() {
        throw new UnsupportedOperationException();
    }

    public void flush() {
        throw new UnsupportedOperationException();
    }
}
