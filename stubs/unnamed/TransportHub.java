// Declarations only: stands for datatransport's TransportRuntime singleton.
package unnamed;

public final class TransportHub {
    public Uploader uploader;

    /**
     * Always throws; TransportRuntime.getInstance returns its singleton.
     */
    public static TransportHub getInstance() {
        throw new UnsupportedOperationException();
    }

    public static final class Uploader {
        public void upload(TransportTarget target, int attempt) {
            throw new UnsupportedOperationException();
        }
    }
}
