/*
 * Bounds checks that throw with the index and size in the message, plus recursive deletion through
 * kotlin.io.
 */
package unnamed;

import java.io.File;

import kotlin.io.FilesKt;

/** Static helpers: index checks (as kotlin's AbstractList companion does them) and files. */
public final class Preconditions2 {
    private Preconditions2() {
    }

    /** Deletes a file or a folder with all it holds; true when everything was deleted. */
    public static boolean deleteRecursively(File file) {
        return FilesKt.deleteRecursively(file);
    }

    public static void checkElementIndex(int index, int size) {
        // Valid element indexes run from 0 to size - 1, so an empty list (size 0) rejects every
        // index.
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    public static void checkPositionIndex(int index, int size) {
        // A position may equal size, for inserting at the end: with size 3, index 3 passes and 4
        // throws.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException("index: " + index + ", size: " + size);
        }
    }

    public static void checkRange(int fromIndex, int toIndex, int size) {
        // Bounds are checked before order, so (-1, -2, 5) throws IndexOutOfBoundsException, while
        // (2, 1, 5) throws IllegalArgumentException.
        if (fromIndex < 0 || toIndex > size) {
            throw new IndexOutOfBoundsException("fromIndex: " + fromIndex + ", toIndex: " + toIndex + ", size: " + size);
        }
        if (fromIndex > toIndex) {
            throw new IllegalArgumentException("fromIndex: " + fromIndex + " > toIndex: " + toIndex);
        }
    }
}
