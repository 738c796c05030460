/*
 * Appends width- or length-prefixed fields through the varint writer inherited from DataBuffer,
 * and resets its counters on clear.
 */
package app.text;

public class ChecksumReader extends DataBuffer {

	// Writes the field number, then the byte width needed for the value, then the value itself.
	public void writeFieldInt(long fieldNumber, long fieldVal) {
		this.writeVarLong(fieldNumber);
		int fieldWidth;
		// The bounds are 2^6-1, 2^14-1, 2^30-1 and 2^62-1. For example, 100 gets width 2, while a
		// negative value or one above 2^62-1 throws.
		if (fieldVal >= 0L && fieldVal <= 63L) {
			fieldWidth = 1;
		} else if (fieldVal >= 0L && fieldVal <= 16383L) {
			fieldWidth = 2;
		} else if (fieldVal >= 0L && fieldVal <= 1073741823L) {
			fieldWidth = 4;
		} else if (fieldVal >= 0L && fieldVal <= 4611686018427387903L) {
			fieldWidth = 8;
		} else {
			throw new CodedException2(null, -1, StringDecoder2.decodeString("", 4534, 32, 12));
		}

		this.writeVarLong((long) fieldWidth);
		this.writeVarLong(fieldVal);
	}

	public void writeField(byte[] buf) {
		// An empty array writes only a zero length prefix.
		this.writeVarLong((long) buf.length);
		if (buf.length > 0) {
			this.writeRawBytes(buf);
		}
	}

	@Override
	public void clear() {
		// Both counters are zeroed together.
		this.limit = 0;
		this.record = 0;
	}
}
