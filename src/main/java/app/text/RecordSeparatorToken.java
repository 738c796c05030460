/*
 * A packet of type 0x1E whose serialised form is that single byte, 30 in decimal.
 */
package app.text;

public class RecordSeparatorToken extends Packet3 {
	public RecordSeparatorToken() {
		type = 0x1E;
	}

	@Override
	public String toString() {
		return StringDecoder2.decodeString("", 1138, 16, 37);
	}

	@Override
	public void writeTo(ChecksumReader writer) {
		writer.writeByte((byte) 30);
	}
}
