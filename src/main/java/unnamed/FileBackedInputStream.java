/*
 * Input stream over a FileInputStream that also exposes, through FileSource, the File it was
 * opened from.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;

public final class FileBackedInputStream extends WrappedInputStream implements FileSource {
    public final File file;

    public FileBackedInputStream(FileInputStream fileInputStream, File file) {
        super(fileInputStream);
        this.file = file;
    }

    @Override
    public final File getFile() {
        return this.file;
    }
}
