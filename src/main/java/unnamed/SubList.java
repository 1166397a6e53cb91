/*
 * View of the range from positionOffset to segmentEnd of a ListBase. Reads go to the source
 * shifted by offset, and no elements are copied.
 */
package unnamed;

import java.util.List;
import java.util.RandomAccess;

public final class SubList extends ListBase implements RandomAccess {
    public final int offset;
    public final ListBase source;
    public final int size;

    public SubList(ListBase sourceList, int positionOffset, int segmentEnd) {
        super(0);
        this.source = sourceList;
        this.offset = positionOffset;
        int size2 = sourceList.getSize();
        Logging.checkRange(positionOffset, segmentEnd, size2);
        // The size is fixed here: SubList(src, 2, 7) has size 5, and get(1) reads src.get(3).
        this.size = segmentEnd - positionOffset;
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    @Override
    public final Object get(int position) {
        int upperBound = this.size;
        if (position < 0 || position >= upperBound) {
            Logger.throwIndexOutOfBounds(ConstantsUtil.joinParts(position, upperBound, "index: ", ", size: "));
            return null;
        }

        int targetIndex = position + this.offset;
        return this.source.get(targetIndex);
    }

    @Override
    public final List subList(int startIndex, int endIndex) {
        Logging.checkRange(startIndex, endIndex, this.size);
        // Nested ranges are rebased onto the original source, so subList(1, 3) of that view
        // becomes SubList(src, 3, 5) rather than a view of a view.
        int adjustedStart = this.offset + startIndex;
        int adjustedEnd = this.offset + endIndex;
        return new SubList(this.source, adjustedStart, adjustedEnd);
    }
}
