/*
 * Encoder for a LongPair that writes first as startMs and second as endMs through a ValueWriter.
 * Both field descriptors are built once at class load. Each carries an unmodifiable property map
 * that links TimeRangeKey to tag 1 for startMs or tag 2 for endMs.
 */
package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;

public final class TimeRangeAdapter implements ObjectEncoder {
    public static final TimeRangeAdapter INSTANCE = new TimeRangeAdapter();

    public static final FieldDescriptor startMsDescriptor;

    public static final FieldDescriptor endMsDescriptor;

    @Override
    public final void encode(final Object value, final Object object2) throws IOException {
        // Both casts throw ClassCastException if the caller passes any other value or writer type.
        final LongPair range = (LongPair) value;
        final ValueWriter jsonWriter = (ValueWriter) object2;
        jsonWriter.writeLong(TimeRangeAdapter.startMsDescriptor, range.first);
        jsonWriter.writeLong(TimeRangeAdapter.endMsDescriptor, range.second);
    }

    static {
        final DescriptorTag startTag = new DescriptorTag(1);
        final HashMap map = new HashMap();
        map.put(TimeRangeKey.class, startTag);
        // The map is copied and then wrapped as unmodifiable, so the descriptor's properties
        // cannot be changed through it later.
        startMsDescriptor = new FieldDescriptor("startMs", Collections.unmodifiableMap(new HashMap(map)));
        final DescriptorTag endTag = new DescriptorTag(2);
        final HashMap map2 = new HashMap();
        map2.put(TimeRangeKey.class, endTag);
        endMsDescriptor = new FieldDescriptor("endMs", Collections.unmodifiableMap(new HashMap(map2)));
    }
}
