/*
 * Holds two long values as a packet of type 17; writeTo sends the tag byte and then both values as
 * variable-length longs, and readFrom reads them back in that same order.
 */
package app.text;

public class LongPair3 extends Packet3 {
	public long firstValue;
	public long secondValue;

	public LongPair3() {
		this.type = 17;
	}

	public LongPair3(long firstValue, long secondValue) {
		this.type = 17;
		this.firstValue = firstValue;
		this.secondValue = secondValue;
	}

	@Override
	public String toString() {
		return StringDecoder2.decode("", 281, 28, 27)
				+ this.firstValue + StringDecoder2.decode("", 309, 17, 119) + this.secondValue + "";
	}

	@Override
	public void readFrom(ChecksumReader in) {
		// Reads no tag byte, and the two values must be read in the order writeTo writes them.
		this.firstValue = in.readVarLong((int[]) null);
		this.secondValue = in.readVarLong((int[]) null);
	}

	@Override
	public void writeTo(ChecksumReader in) {
		in.writeByte((byte) 17);
		in.writeVarLong(this.firstValue);
		in.writeVarLong(this.secondValue);
	}
}
