/*
 * Defines packet tag 5, which carries two longs as variable-length integers. writeTo writes the
 * tag byte and then both values. readFrom reads only the two values, so the tag must already be
 * consumed when it is called.
 */
package app.text;

public class LongPair4 extends Packet3 {
	public long lowPart;
	public long highPart;

	public LongPair4(long lowPart, long highPart) {
		tagValue = 5;
		this.lowPart = lowPart;
		this.highPart = highPart;
	}

	@Override
	public String toString() {
		return ThreeDsUtils.decode("", 113, 25, 0) + lowPart + ThreeDsUtils.decode("", 138, 16, 39) + highPart + "";
	}

	public LongPair4() {
		tagValue = 5;
	}

	@Override
	public void readFrom(ChecksumReader reader) {
		lowPart = reader.readVarLong((int[]) null);
		highPart = reader.readVarLong((int[]) null);
	}

	@Override
	public void writeTo(ChecksumReader writer) {
		writer.writeByte((byte) 5);
		writer.writeVarLong(lowPart);
		writer.writeVarLong(highPart);
	}

}
