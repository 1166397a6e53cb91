/*
 * Owns a raw-deflate Inflater (nowrap, with no zlib header or checksum) and releases its native
 * memory on close, so it fits try-with-resources.
 */
package unnamed;

import java.io.Closeable;
import java.util.zip.Inflater;

public final class InflaterHolder implements Closeable {
    public final Inflater inflater = new Inflater(true);

    @Override
    public final void close() {
        // After end the inflater cannot be used again.
        this.inflater.end();
    }
}
