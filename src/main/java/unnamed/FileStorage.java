/*
 * Storage abstraction addressed by Uri: read a document, open an output stream, delete or move
 * entries, and report a root identifier.
 */
package unnamed;

import android.net.Uri;

import java.io.IOException;
import java.io.OutputStream;

public interface FileStorage {
    FileBackedInputStream getDocument(Uri uri);

    OutputStream openOutputStream(Uri uri) throws IOException;

    void delete(Uri uri) throws IOException;

    void move(Uri uri, Uri uri1) throws IOException;

    String getRootId();
}
