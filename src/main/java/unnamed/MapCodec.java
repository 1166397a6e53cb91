/*
 * Encodes a Map as one record of alternating elements: each key at an even index through
 * ValueTypes.INSTANCE, and its value at the next index through the delegate codec. The record
 * schema is an EntryType built from the key descriptor and the delegate's schema. Decoding reads
 * pairs back into a LinkedHashMap, so entries keep the order in which they were read.
 */
package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapCodec implements Codec {
    public final Codec delegate;
    public final EntryType entryType;

    public MapCodec(final Codec delegate) {
        final ValueTypes keyCodec = ValueTypes.INSTANCE;
        this.delegate = delegate;
        this.entryType = new EntryType(ValueTypes.DESCRIPTOR, delegate.getSchema());
    }

    @Override
    public final SchemaType getSchema() {
        return this.entryType;
    }

    @Override
    public final void encode(final RecordWriterScope recordWriterScope, final Object value) {
        final int size = ((Map) value).size();
        final RecordWriterScope writer = recordWriterScope.beginRecord(this.entryType);
        int index = 0;
        for (final Object object : ((Map) value).entrySet()) {
            final Map.Entry entry = (Map.Entry) object;
            // Entry n uses indices 2n and 2n+1, so the third entry is written at 4 and 5.
            writer.writeElement(this.entryType, index, ValueTypes.INSTANCE, entry.getKey());
            writer.writeElement(this.entryType, index + 1, this.delegate, entry.getValue());
            index += 2;
        }
        writer.endRecord(this.entryType);
    }

    @Override
    public Object decode(final RecordReader recordReader) {
        final Map linkedHashMap = new LinkedHashMap();
        // The map is new and empty here, so size is 0 and keyIndex equals the index the reader
        // returned.
        int size = linkedHashMap.size() * 2;
        final RecordReader reader = recordReader.beginRecord(this.getSchema());
        while (true) {
            final int index = reader.nextIndex(this.getSchema());
            if (index == -1) {
                break;
            }
            final int keyIndex = index + size;
            final ValueTypes keyCodec = ValueTypes.INSTANCE;
            final EntryType entryType = this.entryType;
            final Object key = reader.readElement(entryType, keyIndex, keyCodec, null);
            final int valueIndex = reader.nextIndex(entryType);
            // A key read at 4 needs its value at 5. Any other index, or -1, throws.
            if (valueIndex != keyIndex + 1) {
                throw new IllegalArgumentException(ConstantsUtil.joinParts(keyIndex, valueIndex, "Value must follow key in a map, index for key: ", ", returned index for value: "));
            }
            final boolean containsKey = linkedHashMap.containsKey(key);
            final Codec delegate = this.delegate;
            // For a key that was already read, and a delegate schema kind other than MapKeyMarker,
            // the stored value is passed into readElement instead of null. The put then replaces
            // the value without moving the key's original position.
            linkedHashMap.put(key, (containsKey && !(delegate.getSchema().getKind() instanceof MapKeyMarker)) ? reader.readElement(entryType, valueIndex, delegate, MapUtils.getValue(linkedHashMap, key)) : reader.readElement(entryType, valueIndex, delegate, null));
        }
        reader.endRecord(this.getSchema());
        return linkedHashMap;
    }
}
