/*
 * Wraps a raw byte array as a version 6 packet payload, with the base class handling the outer
 * encoding and decoding.
 */
package app.text;

public class ProtectedBytes extends Packet {
	public ProtectedBytes() {
	}

	public byte[] data = null;

	@Override
	public byte[] encode() {
		DataBuffer builder = new DataBuffer();
		builder.write(data);
		version = 6;
		payload = builder.toByteArray();
		return super.encode();
	}

	@Override
	public void decode(byte[] buffer) {
		super.decode(buffer);
		DataBuffer reader = new DataBuffer(payload);
		data = reader.readRemainingBytes();
	}
}
