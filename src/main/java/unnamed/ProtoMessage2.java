package unnamed;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;

/**
 * A set of message fields that can be written out and made immutable.
 *
 */
public final class ProtoMessage2 {
	/** The map of fields currently set in this message. */
	public final FieldMap fields;

	/** Message is immutable once {@link #makeImmutable()} is called */
	public boolean immutable;

	public static final int NOT_SET = 0;

	static {
		// Builds an immutable empty instance when the class is loaded.
		new ProtoMessage2(0);
	}


	/**
	 * Construct a ProtoMessage2.
	 */
	public ProtoMessage2() {
		fields = new FieldMap();
	}

	/**
	 * The int argument is ignored; this constructor only yields an empty, immutable message.
	 */
	public ProtoMessage2(
			final int i) {
		fields = new FieldMap();
		makeImmutable();
	}

	/**
	 * Write a single tag-value pair to the stream.
	 *
	 * @param type type of the field
	 * @param fieldNumber field number (passed to the writer)
	 * @param value value of the field
	 * @throws IOException from the underlying stream
	 */
	@SuppressWarnings("unchecked")
	public static void writeField(OutputWriter output,
						   ValueType type, int fieldNumber, Object value)
			throws IOException {
		// A group is framed by a start tag (wire type 3) and an end tag (wire type 4) instead of a
		// length prefix, so the closing tag must follow the body.
		if (type == ValueType.GROUP) {
			// Groups must be serialized with their original tag, not a
			// generic LENGTH_DELIMITED tag.
			final MessageLite message = (MessageLite) value;
			output.writeTag(fieldNumber, 3);
			((GeneratedMessageBase) message).writeTo(output);
			output.writeTag(fieldNumber, 4);
		} else {
			output.writeTag(fieldNumber, type.wireType);
			// Dispatch on the position of the field type.
			switch (type.ordinal()) {
				case 0:
					// Raw bits keep NaN payloads unchanged.
					output.writeFixed64(Double.doubleToRawLongBits(((Double) value).doubleValue()));
					break;
				case 1:
					output.writeFixed32(Float.floatToRawIntBits(((Float) value).floatValue()));
					break;
				case 2:
					output.writeUInt64((Long) value);
					break;
				case 3:
					output.writeUInt64((Long) value);
					break;
				case 4:
					output.writeInt32((Integer) value);
					break;
				case 5:
					output.writeFixed64(((Long) value));
					break;
				case 6:
					output.writeFixed32(((Integer) value));
					break;
				case 7:
					boolean b = ((Boolean) value).booleanValue();
					output.writeByte((byte) (b ? 1 : 0));
					break;
				case 8:
					if (value instanceof ByteString) {
						output.writeBytes((ByteString) value);
					} else {
						output.writeString((String) value);
					}
					break;
				case 9:
					((GeneratedMessageBase) (MessageLite) value).writeTo(output);
					break;
				case 10:
					output.writeMessage((MessageLite) value);
					break;
				case 11:
					if (value instanceof ByteString) {
						output.writeBytes((ByteString) value);
					} else {
						byte[] bytes = (byte[]) value;
						output.writeByteArray(bytes.length, bytes);
					}
					break;
				case 12:
					output.writeUInt32((Integer) value);
					break;
				case 13:
					if (value instanceof EnumLite) {
						output.writeInt32(((EnumLite) value).getNumber());
					} else {
						output.writeInt32((Integer) value);
					}
					break;
				case 14:
					output.writeFixed32(((Integer) value));
					break;
				case 15:
					output.writeFixed64(((Long) value));
					break;
				case 16: {
					// zigzag encoding
					int intValue = (Integer) value;
					// Zigzag maps 0, -1, 1, -2 to 0, 1, 2, 3; n + n equals n << 1, and the sign
					// term supplies the lost top bit.
					output.writeUInt32((intValue >> 31) ^ (intValue + intValue));
					break;
				}
				case 17: {
					// zigzag encoding
					long longValue = (Long) value;
					output.writeUInt64((longValue >> 63) ^ (longValue + longValue));
					break;
				}
			}
		}
	}

	/**
	 * Makes the contained messages and this field set immutable.
	 */
	public void makeImmutable() {
		// Repeated calls return here without doing anything.
		if (immutable) {
			return;
		}
		// Nested messages in both the array entries and the overflow entries are frozen before the
		// map itself.
		int count = fields.arrayEntryCount;
		for (int i = 0; i < count; i++) {
			Object value = fields.getArrayEntry(i).value;
			if (value instanceof GeneratedMessageBase) {
				GeneratedMessageBase message = (GeneratedMessageBase) value;
				SchemaRegistry.INSTANCE.schemaFor(message.getClass()).makeImmutable(message);
				message.markImmutable();
			}
		}
		Iterator iterator = fields.getOverflowEntries().iterator();
		while (iterator.hasNext()) {
			Object value = ((Map.Entry) iterator.next()).getValue();
			if (value instanceof GeneratedMessageBase) {
				GeneratedMessageBase message = (GeneratedMessageBase) value;
				SchemaRegistry.INSTANCE.schemaFor(message.getClass()).makeImmutable(message);
				message.markImmutable();
			}
		}
		// Only an empty mutable map goes on; otherwise Failures.unsupported() is called and this
		// message is not marked immutable.
		if (!fields.immutable) {
			if (fields.arrayEntryCount > 0) {
				Failures.unsupported();
				return;
			}
			Iterator overflow = fields.getOverflowEntries().iterator();
			if (overflow.hasNext()) {
				Failures.unsupported();
				return;
			}
		}
		if (!fields.immutable) {
			// After this step, writes through either map throw UnsupportedOperationException.
			fields.overflowEntries = fields.overflowEntries.isEmpty()
					? Collections.EMPTY_MAP : Collections.unmodifiableMap(fields.overflowEntries);
			fields.descendingOverflowEntries = fields.descendingOverflowEntries.isEmpty()
					? Collections.EMPTY_MAP : Collections.unmodifiableMap(fields.descendingOverflowEntries);
			fields.immutable = true;
		}
		immutable = true;
	}


	@Override
	public Object clone() {
		ProtoMessage2 copy = new ProtoMessage2();
		// Only an empty message is copied, and the copy is always mutable.
		if (fields.arrayEntryCount <= 0) {
			Iterator iterator = fields.getOverflowEntries().iterator();
			if (!iterator.hasNext()) {
				return copy;
			}
			Failures.unsupported();
			return null;
		}
		Failures.unsupported();
		return null;
	}


    @Override
    public boolean equals(final Object otherObject) {
		if (this == otherObject) {
			return true;
		}
		if (!(otherObject instanceof ProtoMessage2)) {
			return false;
		}
		ProtoMessage2 other = (ProtoMessage2) otherObject;
		// The immutable flag is ignored, so a frozen empty message equals a mutable empty one.
		return this.fields.equals(other.fields);
		}

    @Override
    public int hashCode() {
        return fields.hashCode();
    }


}
