/*
 * Packet of type 21 holding two long values, written as the type byte followed by two
 * variable-length longs.
 */
package app.text;

/**
 * Packet carrying two long values.
 */
public class LongPair2 extends Packet3 {
	public long firstValue;
	public long secondValue;

	public LongPair2() {
		typeId = 21;
	}

	public LongPair2(long _firstValue, long _secondValue) {
		typeId = 21;
		firstValue = _firstValue;
		secondValue = _secondValue;
	}

	@Override
	public String toString() {
		return StringDecoder2.decode("", 381, 32, 65) + firstValue + StringDecoder2.decode("", 413, 17, 47) + secondValue + "";
	}

	@Override
	public void readFrom(ChecksumReader reader) {
		// Reads only the two values and not the type byte that write emits first, so that byte
		// must already be consumed.
		firstValue = reader.readVarLong((int[]) null);
		secondValue = reader.readVarLong((int[]) null);
	}

	@Override
	public void write(ChecksumReader writer) {
		writer.writeByte((byte) 21);
		writer.writeVarLong(firstValue);
		writer.writeVarLong(secondValue);
	}
}
